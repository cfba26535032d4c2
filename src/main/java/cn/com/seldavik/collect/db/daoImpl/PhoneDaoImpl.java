/*
 * Stores and reads collected phone records in the SQLite table T_PHONEINFO, mapping each PhoneBean
 * field to an F-prefixed column. insert writes one bean. update later flags a stored row as
 * uploaded by setting FISUPLOAD to 1. query rebuilds the beans stored under one police number.
 * insert and update go through the helper's openDatabase/closeDatabase pair, while query takes the
 * helper's readable database and closes that handle itself. Column names must match between insert
 * and query, or a field is written but never read back.
 */
package cn.com.seldavik.collect.db.daoImpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.com.seldavik.base.BaseApplication;
import cn.com.seldavik.collect.bean.PhoneBean;
import cn.com.seldavik.collect.db.dao.PhoneDao;
import cn.com.seldavik.db.GatherDataBaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机信息数据库操作类
 */
public class PhoneDaoImpl implements PhoneDao {
    /**
     * Obtained once in the constructor; every method here reaches the database through this
     * helper.
     */
    GatherDataBaseHelper helper;

    public PhoneDaoImpl(Context context) {
        // 获取数据库帮助类实例
        helper = GatherDataBaseHelper.getInstance(context);
    }

    /**
     * 插入方法
     * 
     * @param phoneBean
     *            插入的对象
     * @return flag 插入是否成功
     */
    @Override
    public boolean insert(PhoneBean phoneBean) {
        // Stays false for a null bean, for any exception while building or inserting the row, and
        // when SQLite reports that the insert failed.
        boolean flag = false;

        if (phoneBean != null) {
            try {
                // FID is not supplied here; query reads it back as the bean's id, and update
                // selects rows by it.
                ContentValues cv = new ContentValues();
                cv.put("FRELATION_ID",
                        phoneBean.getRelationId());
                cv.put("FPRINCIPAL_NAME",
                        phoneBean.getPrincipalName());
                cv.put("FDEPARTMENT",
                        phoneBean.getDepartment());
                cv.put("FLONGITUDE",
                        phoneBean.getLongitude());
                cv.put("FLATITUDE", phoneBean.getLatitude());
                cv.put("FPOLICE_NO", phoneBean.getPoliceNo());
                cv.put("FPHONE_TYPE",
                        phoneBean.getPhoneType());
                cv.put("FMSISDN",
                        phoneBean.getMsisdn());
                cv.put("FIMSI", phoneBean.getImsi());
                cv.put("FIMEI_ESN_MEID",
                        phoneBean.getImeiEsnMeid());
                cv.put("FANDROIDID",
                        phoneBean.getAndroidid());
                cv.put("FICCID", phoneBean.getIccid());
                cv.put("FMODEL", phoneBean.getModel());
                cv.put("FCOMPANY_ADDRESS",
                        phoneBean.getCompanyAddress());
                cv.put("FBLUETOOTH_MAC",
                        phoneBean.getBluetoothMac());
                cv.put("FMAC", phoneBean.getMac());
                // Copied from the bean as given; update is what later sets this column to 1.
                cv.put("FISUPLOAD", phoneBean.getIsUpload());
                cv.put("FMATERIALS_NAME",
                        phoneBean.getMaterialsName());
                cv.put("F_SYSTEM_VERSION",
                        phoneBean.getSystemVersion());
                cv.put("FIDFA", phoneBean.getIdfa());
                cv.put("FIDFV", phoneBean.getIdfv());
                cv.put("FCAPTURE_TIME",
                        phoneBean.getCaptureTime());
                cv.put("FCITY_CODE", phoneBean.getCityCode());
                cv.put("FABOVE_SEALEVEL",
                        phoneBean.getAboveSealevel());
                cv.put("FPICTURE_PATH",
                        phoneBean.getPicturePath());
                cv.put("FZIPPATH", phoneBean.getZipPath());
                // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails
                // instead of throwing.
                long id = helper.openDatabase().insert(
                        "T_PHONEINFO", null, cv); // 执行插入操作
                // Paired with the openDatabase call above, so each successful insert opens and
                // releases the database once.
                helper.closeDatabase();
                if (id != -1) {
                    flag = true;
                }
            } catch (Exception e) {
            }
        }
        return flag;
    }

    /**
     * update方法
     * 
     * @param id
     *            更新条件
     * @return flag 更新是否成功
     */
    @Override
    public boolean update(int id) {

        // Only FISUPLOAD changes; every other column of the matched row keeps its value.
        ContentValues cv = new ContentValues();
        cv.put("FISUPLOAD", 1);

        // A row must match both the given FID and the logged-in user's police number from
        // BaseApplication. For example, id 7 updates only the row with FID 7 and that user's
        // FPOLICE_NO, and a row stored under another police number is left untouched. No exception
        // is caught here, so any failure reaches the caller.
        long count = helper.openDatabase().update("T_PHONEINFO",
                cv, "FID = ? and FPOLICE_NO = ? ",
                new String[] { String.valueOf(id),
                        BaseApplication.getInstance().getUserBean().getIdPolice() });
        helper.closeDatabase();
        // update returns the number of rows changed; 0 means no row matched, which gives false.
        return count > 0;
    }

    /**
     * 执行查询方法
     * 
     * @param policeNo
     *            要查询的警号
     * @return list 返回list集合
     */
    @Override
    public List<PhoneBean> query(String policeNo) {

        // Returned even when the query fails, holding only the rows read before the
        // SQLiteException.
        List<PhoneBean> list = new ArrayList<PhoneBean>();
        PhoneBean phoneBean;
        SQLiteDatabase db = null;
        try {

            // Unlike insert and update, this bypasses openDatabase and closes the database handle
            // directly at the end.
            db = helper.getReadableDatabase();
            // Null columns select every column, and null ordering leaves the row order to SQLite.
            // Only rows whose FPOLICE_NO equals policeNo come back, and a policeNo with no rows
            // gives an empty list.
            Cursor cursor = db.query("T_PHONEINFO", null,
                    "FPOLICE_NO=?", new String[] { policeNo }, null, null, null);

            // moveToNext starts before the first row, so each pass reads exactly one row into a
            // fresh bean.
            while (cursor.moveToNext()) {
                phoneBean = new PhoneBean();
                phoneBean.setId(cursor
                        .getInt(cursor.getColumnIndex("FID")));
                phoneBean.setRelationId(
                        cursor.getString(cursor.getColumnIndex("FRELATION_ID")));
                phoneBean.setPrincipalName(
                        cursor.getString(cursor.getColumnIndex("FPRINCIPAL_NAME")));
                phoneBean.setPicturePath(
                        cursor.getString(cursor.getColumnIndex("FPICTURE_PATH")));
                phoneBean.setPoliceNo(cursor.getString(cursor
                        .getColumnIndex("FPOLICE_NO")));
                phoneBean.setPhoneType(
                        cursor.getString(cursor.getColumnIndex("FPHONE_TYPE")));
                phoneBean.setMsisdn(cursor.getString(cursor.getColumnIndex("FMSISDN")));
                phoneBean.setImsi(cursor.getString(cursor.getColumnIndex("FIMSI")));
                // Coordinates are read as doubles, FID and FISUPLOAD as ints, and every other
                // field as a string.
                phoneBean.setLongitude(
                        cursor.getDouble(cursor.getColumnIndex("FLONGITUDE")));
                phoneBean.setLatitude(
                        cursor.getDouble(cursor.getColumnIndex("FLATITUDE")));
                phoneBean.setImeiEsnMeid(
                        cursor.getString(cursor.getColumnIndex("FIMEI_ESN_MEID")));
                phoneBean.setAndroidid(
                        cursor.getString(cursor.getColumnIndex("FANDROIDID")));
                phoneBean.setIccid(cursor.getString(cursor.getColumnIndex("FICCID")));
                phoneBean.setModel(cursor.getString(cursor.getColumnIndex("FMODEL")));
                phoneBean.setBluetoothMac(
                        cursor.getString(cursor.getColumnIndex("FBLUETOOTH_MAC")));
                phoneBean.setDepartment(
                        cursor.getString(cursor.getColumnIndex("FDEPARTMENT")));
                phoneBean.setCompanyAddress(
                        cursor.getString(cursor.getColumnIndex("FCOMPANY_ADDRESS")));
                phoneBean.setAboveSealevel(
                        cursor.getString(cursor.getColumnIndex("FABOVE_SEALEVEL")));
                phoneBean.setIsUpload(
                        cursor.getInt(cursor.getColumnIndex("FISUPLOAD")));
                phoneBean.setMac(cursor.getString(cursor.getColumnIndex("FMAC")));
                phoneBean.setMaterialsName(
                        cursor.getString(cursor.getColumnIndex("FMATERIALS_NAME")));
                phoneBean.setSystemVersion(
                        cursor.getString(cursor.getColumnIndex("F_SYSTEM_VERSION")));
                phoneBean.setIdfa(cursor.getString(cursor.getColumnIndex("FIDFA")));
                phoneBean.setIdfv(cursor.getString(cursor.getColumnIndex("FIDFV")));
                phoneBean.setCaptureTime(
                        cursor.getString(cursor.getColumnIndex("FCAPTURE_TIME")));
                phoneBean.setCityCode(
                        cursor.getString(cursor.getColumnIndex("FCITY_CODE")));
                phoneBean.setZipPath(cursor.getString(cursor.getColumnIndex("FZIPPATH")));

                list.add(phoneBean);
            }
            cursor.close();
            db.close();
        } catch (SQLiteException se) {
            if (db != null) {
                db.close();
            }
            se.printStackTrace();
        }
        return list;
    }

}
