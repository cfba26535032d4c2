/*
 * Persists personnel records in the T_PERSONNEL table and reads them back one user at a time.
 * insert copies the bean's fields, including photo path, zip path, UUID and check type, into
 * columns; queryAll rebuilds beans from rows whose FPOLICE_NO matches; getMaxId returns the
 * largest FID stored for that user; update sets FISUPLOAD to 1 on a row owned by the current user.
 * Upload state therefore moves from whatever insert stored to 1, and no method here removes rows.
 */
package cn.com.seldavik.collect.db.daoImpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.com.seldavik.base.BaseApplication;
import cn.com.seldavik.collect.bean.PersonnelBean;
import cn.com.seldavik.collect.db.dao.PersonnelDao;
import cn.com.seldavik.db.GatherDataBaseHelper;

import java.util.ArrayList;
import java.util.List;

public class PersonnelDaoImpl implements PersonnelDao {
    GatherDataBaseHelper helper;

    public PersonnelDaoImpl(Context context){
        helper = GatherDataBaseHelper.getInstance(context);
    }

    @Override
    public boolean insert(PersonnelBean personnelBean) {
        // A null bean skips the database and returns false; an exception while building or
        // inserting is caught and also returns false.
        boolean success = false;
        if (personnelBean != null) {
            try {
                //创建存放待插入字段的容器
                ContentValues contentValues = new ContentValues();
                contentValues.put("FNAME", personnelBean.getName());
                contentValues.put("FCERTIFICATE_CODE", personnelBean.getCertificateCode());
                contentValues.put("F_NATION", personnelBean.getNation());
                contentValues.put("FLONGITUDE", personnelBean.getLongitude());
                contentValues.put("FLATITUDE", personnelBean.getLatitude());
                contentValues.put("FADDRESS", personnelBean.getAddress());
                contentValues.put("FSEXCODE", personnelBean.getSexcode());
                contentValues.put("FBIRTH", personnelBean.getBirth());
                contentValues.put("FPHONE_ID", personnelBean.getPhoneId());
                contentValues.put("FCAR_ID", personnelBean.getCarId());
                contentValues.put("FPRINCIPAL_NAME", personnelBean.getPrincipalName());
                contentValues.put("FDEPARTMENT", personnelBean.getDepartment());
                // Unlike the driver's-licence store, the owner column comes from the bean itself,
                // so the caller must set policeNo for the row to appear in queryAll for that user.
                contentValues.put("FPOLICE_NO", personnelBean.getPoliceNo());
                contentValues.put("FCOMPANY_ADDRESS", personnelBean.getCompanyAddress());
                contentValues.put("FABOVE_SEALEVEL", personnelBean.getAboveSealevel());
                contentValues.put("FPICTURE_PATH", personnelBean.getPicturePath());
                contentValues.put("FISUPLOAD", personnelBean.getIsUpload());//0:未上传
                contentValues.put("FCAPTURE_TIME",personnelBean.getCaptureTime());
                contentValues.put("FZIPPATH",personnelBean.getZipPath());
                contentValues.put("FUUID",personnelBean.getUuid());
                contentValues.put("FCHECKTYPE",personnelBean.getCheckType());

                // insert returns -1 on failure and the new row id otherwise, so success is set
                // only in the second case.
                long l = helper.openDatabase().insert("T_PERSONNEL", null, contentValues);
                helper.closeDatabase();
                if (l != -1) {
                    success = true;
                }
            } catch (Exception e) {
            }
        }
        return success;
    }

    @Override
    public List<PersonnelBean> queryAll(String userId) {
        SQLiteDatabase wdb = null;
        List<PersonnelBean> personnelBeans = new ArrayList<>();
        try {
            wdb = helper.getReadableDatabase();
            // Selects all columns of rows whose FPOLICE_NO equals userId; an unknown user gives an
            // empty list.
            Cursor cursor = wdb.query("T_PERSONNEL", null, "FPOLICE_NO=?", new String[]{userId}, null, null, null);
            while (cursor.moveToNext()) {
                PersonnelBean personnelBean = new PersonnelBean();
                personnelBean.setPicturePath(cursor.getString(cursor.getColumnIndex("FPICTURE_PATH")));
                personnelBean.setPrincipalName(cursor.getString(cursor.getColumnIndex("FPRINCIPAL_NAME")));
                personnelBean.setPoliceNo(cursor.getString(cursor.getColumnIndex("FPOLICE_NO")));
                personnelBean.setId(cursor.getInt(cursor.getColumnIndex("FID")));
                personnelBean.setName(cursor.getString(cursor.getColumnIndex("FNAME")));
                personnelBean.setCertificateCode(cursor.getString(cursor.getColumnIndex("FCERTIFICATE_CODE")));
                personnelBean.setNation(cursor.getString(cursor.getColumnIndex("F_NATION")));
                // Longitude and latitude are read as doubles, the type the bean's setters take.
                personnelBean.setLongitude(cursor.getDouble(cursor.getColumnIndex("FLONGITUDE")));
                personnelBean.setLatitude(cursor.getDouble(cursor.getColumnIndex("FLATITUDE")));
                personnelBean.setAddress(cursor.getString(cursor.getColumnIndex("FADDRESS")));
                personnelBean.setSexcode(cursor.getString(cursor.getColumnIndex("FSEXCODE")));
                personnelBean.setBirth(cursor.getString(cursor.getColumnIndex("FBIRTH")));
                personnelBean.setPhoneId(cursor.getString(cursor.getColumnIndex("FPHONE_ID")));
                personnelBean.setCarId(cursor.getString(cursor.getColumnIndex("FCAR_ID")));
                personnelBean.setDepartment(cursor.getString(cursor.getColumnIndex("FDEPARTMENT")));
                personnelBean.setCompanyAddress(cursor.getString(cursor.getColumnIndex("FCOMPANY_ADDRESS")));
                personnelBean.setAboveSealevel(cursor.getString(cursor.getColumnIndex("FABOVE_SEALEVEL")));
                personnelBean.setIsUpload(cursor.getInt(cursor.getColumnIndex("FISUPLOAD")));
                personnelBean.setCaptureTime(cursor.getString(cursor.getColumnIndex("FCAPTURE_TIME")));
                personnelBean.setZipPath(cursor.getString(cursor.getColumnIndex("FZIPPATH")));
                personnelBean.setUuid(cursor.getString(cursor.getColumnIndex("FUUID")));
                personnelBean.setCheckType(cursor.getString(cursor.getColumnIndex("FCHECKTYPE")));
                personnelBeans.add(personnelBean);
            }
            cursor.close();
            wdb.close();
        } catch (SQLiteException se) {
            wdb.close();
            se.printStackTrace();
        }
        return personnelBeans;
    }

    /**
     * Asks SQLite for MAX(FID) over this user's rows; an aggregate without GROUP BY yields exactly
     * one row, so the loop runs once. For a user with rows 3, 8 and 12 the result is 12. With no
     * matching rows that single row holds NULL, and any exception resets the result to 0.
     */
    @Override
    public int getMaxId(String userId) {
        int maxId = 0;
        try {
            SQLiteDatabase wdb = helper.getReadableDatabase();
            Cursor c = wdb.query("T_PERSONNEL",new String[]{"MAX(FID)"},"FPOLICE_NO=?",new String[]{userId},null,null,null);
            while (c.moveToNext()){
                // Column 0 is the only column requested, the MAX(FID) value.
                maxId = c.getInt(0);
            }
            c.close();
        } catch (Exception e) {
            maxId = 0;
        }
        return maxId;
    }

    @Override
    public boolean update(int id) {
        ContentValues contentValues = new ContentValues();//创建存放待修改字段的容器
        contentValues.put("FISUPLOAD", 1);
        /** 修改数据 */
        long l = helper.openDatabase().update("T_PERSONNEL", contentValues, "FID = ? and FPOLICE_NO = ? ",
                new String[]{String.valueOf(id), BaseApplication.getInstance().getUserBean().getIdPolice()});
        helper.closeDatabase();
        // Returns true when at least one row changed, and false when no row matched both
        // conditions.
        return l > 0 ? true : false;
    }

}
