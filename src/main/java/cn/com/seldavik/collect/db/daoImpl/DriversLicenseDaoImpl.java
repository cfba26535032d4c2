/*
 * Saves driver's-licence records to the T_CERTIFICATE table and lists them back per user. insert
 * takes the owner column FPOLICE_NO from the user currently held by BaseApplication rather than
 * from the bean, and queryAll filters on that same column using the id it is given, so a record
 * shows up only under the user who was signed in when it was stored. Both methods work through the
 * helper obtained in the constructor.
 */
package cn.com.seldavik.collect.db.daoImpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.com.seldavik.base.BaseApplication;
import cn.com.seldavik.collect.bean.DriversLicenseBean;
import cn.com.seldavik.collect.db.dao.DriversLicenseDao;
import cn.com.seldavik.db.GatherDataBaseHelper;

import java.util.ArrayList;
import java.util.List;

public class DriversLicenseDaoImpl implements DriversLicenseDao {
    GatherDataBaseHelper helper;

    public DriversLicenseDaoImpl(Context context){
        helper = GatherDataBaseHelper.getInstance(context);
    }

    @Override
    public boolean insert(DriversLicenseBean driversLicenseBean) {
        // Starts false so that a null bean, a thrown exception or a -1 insert result all report
        // failure.
        boolean success = false;
        if (driversLicenseBean != null) {
            try {
                ContentValues contentValues = new ContentValues();//创建存放待插入字段的容器
                contentValues.put("FRELATION_ID", driversLicenseBean.getRelationId());
                contentValues.put("FCERTIFICATE_CODE", driversLicenseBean.getCertificateCode());
                contentValues.put("FNAME", driversLicenseBean.getName());
                contentValues.put("FSEXCODE", driversLicenseBean.getSexcode());
                contentValues.put("FBIRTH", driversLicenseBean.getBirth());
                contentValues.put("FADDRESS", driversLicenseBean.getAddress());
                contentValues.put("FCERTIFICATION", driversLicenseBean.getCertification());
                contentValues.put("FCAR_TYPE", driversLicenseBean.getCarType());
                contentValues.put("FVALID_START", driversLicenseBean.getValidStart());
                contentValues.put("FVALID_END", driversLicenseBean.getValidEnd());
                contentValues.put("FISUPLOAD", driversLicenseBean.getIsUpload());
                // FPOLICE_NO is filled from getIdPolice() of the current user; a null user bean
                // throws a NullPointerException here, which the catch below absorbs, and insert
                // returns false.
                contentValues.put("FPOLICE_NO", BaseApplication.getInstance().getUserBean().getIdPolice());

                // A -1 result means SQLite rejected the row; any other value is the new row id.
                long l = helper.openDatabase().insert("T_CERTIFICATE", null, contentValues);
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
    public List<DriversLicenseBean> queryAll(String userId) {
        SQLiteDatabase wdb = null;
        List<DriversLicenseBean> driversLicenseBeans = new ArrayList<>();
        try {
            wdb = helper.getReadableDatabase();
            // Fetches every column of rows whose FPOLICE_NO equals userId; no match gives an empty
            // list.
            Cursor cursor = wdb.query("T_CERTIFICATE", null, "FPOLICE_NO=?", new String[]{userId}, null, null, null);
            while (cursor.moveToNext()) {
                DriversLicenseBean driversLicenseBean = new DriversLicenseBean();
                driversLicenseBean.setId(cursor.getInt(cursor.getColumnIndex("FID")));
                driversLicenseBean.setRelationId(cursor.getString(cursor.getColumnIndex("FRELATION_ID")));
                driversLicenseBean.setCertificateCode(cursor.getString(cursor.getColumnIndex("FCERTIFICATE_CODE")));
                driversLicenseBean.setName(cursor.getString(cursor.getColumnIndex("FNAME")));
                driversLicenseBean.setSexcode(cursor.getString(cursor.getColumnIndex("FSEXCODE")));
                driversLicenseBean.setBirth(cursor.getString(cursor.getColumnIndex("FBIRTH")));
                driversLicenseBean.setAddress(cursor.getString(cursor.getColumnIndex("FADDRESS")));
                driversLicenseBean.setCertification(cursor.getString(cursor.getColumnIndex("FCERTIFICATION")));
                driversLicenseBean.setCarType(cursor.getString(cursor.getColumnIndex("FCAR_TYPE")));
                driversLicenseBean.setValidStart(cursor.getString(cursor.getColumnIndex("FVALID_START")));
                driversLicenseBean.setValidEnd(cursor.getString(cursor.getColumnIndex("FVALID_END")));
                // FISUPLOAD is read back as an int, the same value insert stored from
                // getIsUpload().
                driversLicenseBean.setIsUpload(cursor.getInt(cursor.getColumnIndex("FISUPLOAD")));
                driversLicenseBeans.add(driversLicenseBean);
            }
            cursor.close();
            wdb.close();
        } catch (SQLiteException se) {
            if (wdb != null) {
                wdb.close();
            }
            se.printStackTrace();
        }
        return driversLicenseBeans;
    }


}
