/*
 * Stores car records in the T_CAR table of the GatherDataBaseHelper database and reads them back
 * per user. insert flattens a CarBean into column values, turning the nested driver's-licence
 * object into JSON text; queryAll selects rows by FPOLICE_NO and rebuilds beans, parsing that JSON
 * back. update sets FISUPLOAD to 1 on one row, only if that row also belongs to the user held by
 * BaseApplication. Writes pair openDatabase with closeDatabase on the helper, while reads close
 * the handle from getReadableDatabase directly.
 */
package cn.com.seldavik.collect.db.daoImpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.com.seldavik.base.BaseApplication;
import cn.com.seldavik.collect.bean.CarBean;
import cn.com.seldavik.collect.bean.DriversLicenseBean;
import cn.com.seldavik.collect.db.dao.CarDao;
import cn.com.seldavik.db.GatherDataBaseHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CarDaoImpl implements CarDao {
    GatherDataBaseHelper helper;

    public CarDaoImpl(Context context){
        helper = GatherDataBaseHelper.getInstance(context);
    }

    /**
     * Returns true only when SQLite produced a row; a null bean returns false without touching the
     * database, and any exception while building or inserting is caught and also gives false.
     */
    @Override
    public boolean insert(CarBean carBean) {
        boolean success = false;
        if (carBean != null) {
            try {
                ContentValues contentValues = new ContentValues();//创建存放待插入字段的容器
                contentValues.put("FRELATION_ID", carBean.getRelationId());
                contentValues.put("FPRINCIPAL_NAME", carBean.getPrincipalName());
                contentValues.put("FDEPARTMENT", carBean.getDepartment());
                contentValues.put("FPOLICE_NO", carBean.getPoliceNo());
                contentValues.put("FPLATE", carBean.getPlate());
                contentValues.put("FPLATE_COLOR", carBean.getPlateColor());
                contentValues.put("FPLATE_TYPE", carBean.getPlateType());
                contentValues.put("FCAR_TYPE", carBean.getCarType());
                contentValues.put("FCAR_BRAND", carBean.getCarBrand());
                contentValues.put("FCAR_COLOR", carBean.getCarColor());
                contentValues.put("FFRAME_NUMBER", carBean.getFrameNumber());
                contentValues.put("FCAPTURE_TIME", carBean.getCaptureTime());
                contentValues.put("FCOMPANY_ADDRESS", carBean.getCompanyAddress());
                contentValues.put("FLATITUDE", carBean.getLatitude());
                contentValues.put("FLONGITUDE", carBean.getLongitude());
                contentValues.put("FABOVE_SEALEVEL", carBean.getAboveSealevel());
                contentValues.put("FPICTURE_PATH", carBean.getPicturePath());
                contentValues.put("FISUPLOAD", carBean.getIsUpload());
                contentValues.put("FZIPPATH", carBean.getZipPath());
                // Gson stores the nested licence as JSON text in one column; a null licence
                // becomes the text null, which fromJson in queryAll turns back into null.
                contentValues.put("FDRIVERSLICENSEINFO", new Gson().toJson(carBean.getDriversLicenseInfo()));
                // SQLiteDatabase.insert signals failure by returning -1 rather than throwing,
                // hence the check below.
                long l = helper.openDatabase().insert("T_CAR", null, contentValues);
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
    public List<CarBean> queryAll(String userId) {
        SQLiteDatabase wdb = null;
        List<CarBean> carBeans = new ArrayList<>();
        try {
            wdb = helper.getReadableDatabase();
            // Passing null columns fetches every column; userId is bound to FPOLICE_NO, so a user
            // without cars gets an empty list, never null.
            Cursor cursor = wdb.query("T_CAR", null, "FPOLICE_NO=?", new String[]{userId}, null, null, null);
            while (cursor.moveToNext()) {
                CarBean carBean = new CarBean();
                carBean.setId(cursor.getInt(cursor.getColumnIndex("FID")));
                carBean.setRelationId(cursor.getString(cursor.getColumnIndex("FRELATION_ID")));
                carBean.setPrincipalName(cursor.getString(cursor.getColumnIndex("FPRINCIPAL_NAME")));
                carBean.setDepartment(cursor.getString(cursor.getColumnIndex("FDEPARTMENT")));
                carBean.setPoliceNo(cursor.getString(cursor.getColumnIndex("FPOLICE_NO")));
                carBean.setPlate(cursor.getString(cursor.getColumnIndex("FPLATE")));
                carBean.setPlateColor(cursor.getString(cursor.getColumnIndex("FPLATE_COLOR")));
                carBean.setPlateType(cursor.getString(cursor.getColumnIndex("FPLATE_TYPE")));
                carBean.setCarType(cursor.getString(cursor.getColumnIndex("FCAR_TYPE")));
                carBean.setCarBrand(cursor.getString(cursor.getColumnIndex("FCAR_BRAND")));
                carBean.setCarColor(cursor.getString(cursor.getColumnIndex("FCAR_COLOR")));
                carBean.setFrameNumber(cursor.getString(cursor.getColumnIndex("FFRAME_NUMBER")));
                carBean.setCaptureTime(cursor.getString(cursor.getColumnIndex("FCAPTURE_TIME")));
                carBean.setCompanyAddress(cursor.getString(cursor.getColumnIndex("FCOMPANY_ADDRESS")));
                carBean.setLatitude(cursor.getDouble(cursor.getColumnIndex("FLATITUDE")));
                carBean.setLongitude(cursor.getDouble(cursor.getColumnIndex("FLONGITUDE")));
                carBean.setAboveSealevel(cursor.getString(cursor.getColumnIndex("FABOVE_SEALEVEL")));
                carBean.setPicturePath(cursor.getString(cursor.getColumnIndex("FPICTURE_PATH")));
                // A malformed JSON value throws a Gson exception, not SQLiteException, so the
                // catch below does not handle it and it reaches the caller.
                DriversLicenseBean dlb = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("FDRIVERSLICENSEINFO")), DriversLicenseBean.class);
                carBean.setDriversLicenseInfo(dlb);
                carBean.setIsUpload(cursor.getInt(cursor.getColumnIndex("FISUPLOAD")));
                carBean.setZipPath(cursor.getString(cursor.getColumnIndex("FZIPPATH")));
                carBeans.add(carBean);
            }
            cursor.close();
            wdb.close();
        } catch (SQLiteException se) {
            if (wdb != null) {
                wdb.close();
            }
            se.printStackTrace();
        }
        return carBeans;
    }

    /**
     * Marks one car as uploaded. The WHERE clause binds both the id and getIdPolice() of the
     * current user, so for id 7 and user value A the arguments are {"7", "A"}; a row 7 owned by
     * another user stays unchanged and false is returned.
     */
    @Override
    public boolean update(int id) {
        ContentValues contentValues = new ContentValues();//创建存放待修改字段的容器
        contentValues.put("FISUPLOAD", 1);
        /** 修改数据 */
        long l = helper.openDatabase().update("T_CAR", contentValues, "FID = ? and FPOLICE_NO = ? ",
                new String[]{String.valueOf(id), BaseApplication.getInstance().getUserBean().getIdPolice()});
        helper.closeDatabase();
        // update returns the count of changed rows, so success means at least one row matched.
        return l > 0 ? true : false;
    }
}
