/*
 * Stores map tags in the SQLite table T_MAPATAG through a GatherDataBaseHelper singleton. insert
 * copies the bean's fields into F-prefixed columns. queryAll rebuilds beans for one police number.
 * update sets FISUPLOAD to 1 on one row owned by the logged-in user. On their normal path, each
 * method opens the database through the helper and closes it through the helper before returning.
 */
package cn.com.seldavik.aralm.db.daoImpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.seldavik.aralm.bean.MapTagBean;
import cn.com.seldavik.aralm.db.dao.MapTagDao;
import cn.com.seldavik.base.BaseApplication;
import cn.com.seldavik.db.GatherDataBaseHelper;

import java.util.ArrayList;
import java.util.List;

public class MapTagDaoImpl  implements MapTagDao{
    /**
     * Obtained from getInstance, so this DAO and others built from a context go through the same
     * helper instance.
     */
    GatherDataBaseHelper helper;
    /**
     * Only insert assigns this; it holds the handle from the latest openDatabase call.
     */
    SQLiteDatabase db;

    public MapTagDaoImpl(Context context) {
        helper = GatherDataBaseHelper.getInstance(context);
    }

    @Override
    public boolean insert(MapTagBean bean) {
        // A null bean returns false without opening the database.
        if (bean != null) {
            try {
                db = helper.openDatabase();
                ContentValues cv = new ContentValues();
                cv.put("FADDRESS_NAME",bean.getAddressName());
                cv.put("FADDRESS_TYPE",bean.getAddressType());
                cv.put("FCERTIFICATE_CODE",bean.getCertificateCode());
                cv.put("FNAME",bean.getName());
                cv.put("FMSISDN",bean.getMsisdn());
                cv.put("FREMARK",bean.getRemark());
                cv.put("FCOMPANY_ADDRESS",bean.getCompanyAddress());
                cv.put("FLONGITUDE",bean.getLongitude());
                cv.put("FLATITUDE",bean.getLatitude());
                cv.put("FCAPTURE_TIME",bean.getCaptureTime());
                cv.put("FPICTURE_PATH",bean.getPicturePath());
                cv.put("FPOLICE_NO",bean.getPoliceNo());
                cv.put("FPRINCIPAL_NAME",bean.getPrincipalName());
                cv.put("FDEPARTMENT",bean.getDepartment());
                cv.put("FISUPLOAD",bean.getIsUpload());
                // Returns the new row id, or -1 when the row could not be written, which the next
                // lines turn into false.
                long insert = db.insert("T_MAPATAG", null, cv);
                helper.closeDatabase();
                return (insert != -1);
            } catch (Exception e) {
            }
        }
        // Reached for a null bean or after any exception, which is dropped, so callers see only
        // false.
        return false;
    }

    @Override
    public List<MapTagBean> queryAll(String policeNo) {
        List<MapTagBean> mapTagBeans = new ArrayList<MapTagBean>();
        // policeNo is matched against FPOLICE_NO, so callers pass the police number; no match
        // gives an empty list, never null.
        Cursor mCursor = helper.openDatabase().query("T_MAPATAG", null, "FPOLICE_NO"+"= ?", new String[]{policeNo}, null, null,
                null);
        // Visits each matching row once, starting from the position before the first row.
        while (mCursor.moveToNext()) {

            MapTagBean bean = new MapTagBean();

            // FID is not written by insert; the other names here must match the columns insert
            // writes.
            bean.setId(mCursor.getInt(mCursor.getColumnIndex("FID")));
            bean.setAddressName(mCursor.getString(mCursor.getColumnIndex("FADDRESS_NAME")));
            bean.setAddressType(mCursor.getString(mCursor.getColumnIndex("FADDRESS_TYPE")));
            bean.setRemark(mCursor.getString(mCursor.getColumnIndex("FREMARK")));
            bean.setCaptureTime(mCursor.getString(mCursor.getColumnIndex("FCAPTURE_TIME")));
            bean.setPicturePath(mCursor.getString(mCursor.getColumnIndex("FPICTURE_PATH")));
            bean.setCertificateCode(mCursor.getString(mCursor.getColumnIndex("FCERTIFICATE_CODE")));
            bean.setCompanyAddress(mCursor.getString(mCursor.getColumnIndex("FCOMPANY_ADDRESS")));
            bean.setDepartment(mCursor.getString(mCursor.getColumnIndex("FDEPARTMENT")));
            // Coordinates are read as doubles and FISUPLOAD as an int; the rest come back as
            // strings.
            bean.setLatitude(mCursor.getDouble(mCursor.getColumnIndex("FLATITUDE")));
            bean.setLongitude(mCursor.getDouble(mCursor.getColumnIndex("FLONGITUDE")));
            bean.setMsisdn(mCursor.getString(mCursor.getColumnIndex("FMSISDN")));
            bean.setName(mCursor.getString(mCursor.getColumnIndex("FNAME")));
            bean.setPoliceNo(mCursor.getString(mCursor.getColumnIndex("FPOLICE_NO")));
            bean.setPrincipalName(mCursor.getString(mCursor.getColumnIndex("FPRINCIPAL_NAME")));
            bean.setIsUpload(mCursor.getInt(mCursor.getColumnIndex("FISUPLOAD")));

            mapTagBeans.add(bean);
        }
        // The cursor is closed before the helper closes the database it reads from.
        mCursor.close();
        helper.closeDatabase();
        return mapTagBeans;
    }

    @Override
    public boolean update(int id) {
        ContentValues values = new ContentValues();
        // Only FISUPLOAD is set, so all other columns of the row keep their values.
        values.put("FISUPLOAD",1);
        // The row must match both the id and the police id of the current user bean, so a tag
        // saved under another police number is not changed.
        long update = helper.openDatabase().update("T_MAPATAG", values,
                "FID" + " = ? and " + "FPOLICE_NO" + " = ? "
                , new String[]{String.valueOf(id), BaseApplication.getInstance().getUserBean().getIdPolice()});
        helper.closeDatabase();
        // Counts changed rows, so this is false when no row matched the id and police number.
        return update >0;
    }
}
