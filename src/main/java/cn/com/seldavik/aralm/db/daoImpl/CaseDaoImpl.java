/*
 * Stores case records in the SQLite table T_CASE through a GatherDataBaseHelper singleton. insert
 * copies each bean property into its matching F-prefixed column. queryAll reads back the rows for
 * one police number into new beans. update sets FISUPLOAD to 1 on one row owned by the logged-in
 * user. On their normal path, each method opens the database through the helper and closes it
 * through the helper before returning.
 */
package cn.com.seldavik.aralm.db.daoImpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.seldavik.aralm.bean.CaseBean;
import cn.com.seldavik.aralm.db.dao.CaseDao;
import cn.com.seldavik.base.BaseApplication;
import cn.com.seldavik.db.GatherDataBaseHelper;

import java.util.ArrayList;
import java.util.List;

public class CaseDaoImpl implements CaseDao {
    /**
     * Obtained from getInstance, so all DAOs built from a context go through the same helper
     * instance.
     */
    GatherDataBaseHelper helper;
    /**
     * Only insert assigns this; it holds the handle from the latest openDatabase call.
     */
    SQLiteDatabase db;

    public CaseDaoImpl(Context context) {
        helper = GatherDataBaseHelper.getInstance(context);
    }

    @Override
    public boolean insert(CaseBean bean) {
        // A null bean returns false without opening the database.
        if (bean != null) {
            try {
                db = helper.openDatabase();
                ContentValues cv = new ContentValues();
                cv.put("FCASE_DES", bean.getCaseDes());
                cv.put("FCASE_END_TIME", bean.getCaseEndTime());
                cv.put("FCASE_NAME", bean.getCaseName());
                cv.put("FCASE_START_TIME", bean.getCaseStartTime());
                cv.put("FCASE_TYPE", bean.getCaseType());
                cv.put("FCERTIFICATE_CODE", bean.getCertificateCode());
                cv.put("FCOMPANY_ADDRESS", bean.getCompanyAddress());
                cv.put("FDEPARTMENT", bean.getDepartment());
                cv.put("FHUMIDITY", bean.getHumidity());
                cv.put("FLATITUDE", bean.getLatitude());
                cv.put("FLONGITUDE", bean.getLongitude());
                cv.put("FMSISDN", bean.getMsisdn());
                cv.put("FNAME", bean.getName());
                cv.put("FNEARBY_AP", bean.getNearbyAp());
                cv.put("FNEARBY_BS", bean.getNearbyBs());
                cv.put("FPOLICE_NO", bean.getPoliceNo());
                cv.put("FPRINCIPAL_NAME", bean.getPrincipalName());
                cv.put("FSCENE_AUDIO_PATH", bean.getSceneAudioPath());
                cv.put("FSCENE_PICTURE_PATH", bean.getScenePicturePath());
                // This column name carries an extra underscore unlike its neighbours; queryAll
                // reads the same name, so both must change together.
                cv.put("F_SCENE_VIDEO_PATH", bean.getSceneVideoPath());
                cv.put("FTEMPERATURE", bean.getTemperature());
                cv.put("FWEATHER", bean.getWeather());
                cv.put("FWIND_DIRECTION", bean.getWindDirection());
                // Taken from the bean as given; update later sets this column to 1 for a single
                // row.
                cv.put("FISUPLOAD", bean.getIsUpload());
                cv.put("FZIPPATH", bean.getZipPath());
                cv.put("FCAPTURE_TIME", bean.getCaptureTime());
                // SQLiteDatabase.insert returns the new row id, or -1 when the row could not be
                // written.
                long insert = db.insert("T_CASE", null, cv);
                helper.closeDatabase();
                return (insert != -1);
            } catch (Exception e) {
            }
        }
        // Reached for a null bean or when any exception was thrown above; the exception is
        // dropped, so callers see only false.
        return false;
    }

    @Override
    public List<CaseBean> queryAll(String policeNo) {

        List<CaseBean> caseBeans = new ArrayList<CaseBean>();
        // policeNo is matched against FPOLICE_NO, so callers pass the police number; no match
        // gives an empty list, never null.
        Cursor mCursor = helper.openDatabase().query("T_CASE", null, "FPOLICE_NO" + "=?",
                new String[]{policeNo}, null, null, null);
        // The cursor starts before the first row, so moveToNext visits each matching row once and
        // the loop ends after the last.
        while (mCursor.moveToNext()) {
            CaseBean bean = new CaseBean();
            // FID is not written by insert; each column index is looked up by name for every row,
            // so these names must match the ones insert writes.
            bean.setId(mCursor.getInt(mCursor.getColumnIndex("FID")));
            bean.setCaseDes(mCursor.getString(mCursor.getColumnIndex("FCASE_DES")));
            bean.setCaseEndTime(mCursor.getString(mCursor.getColumnIndex("FCASE_END_TIME")));
            bean.setCaseName(mCursor.getString(mCursor.getColumnIndex("FCASE_NAME")));
            bean.setCaseStartTime(mCursor.getString(mCursor.getColumnIndex("FCASE_START_TIME")));
            bean.setCaseType(mCursor.getString(mCursor.getColumnIndex("FCASE_TYPE")));
            bean.setCertificateCode(mCursor.getString(mCursor.getColumnIndex("FCERTIFICATE_CODE")));
            bean.setCompanyAddress(mCursor.getString(mCursor.getColumnIndex("FCOMPANY_ADDRESS")));
            bean.setDepartment(mCursor.getString(mCursor.getColumnIndex("FDEPARTMENT")));
            bean.setHumidity(mCursor.getString(mCursor.getColumnIndex("FHUMIDITY")));
            // Coordinates are read as doubles and FISUPLOAD as an int; every other column comes
            // back as a string.
            bean.setLatitude(mCursor.getDouble(mCursor.getColumnIndex("FLATITUDE")));
            bean.setLongitude(mCursor.getDouble(mCursor.getColumnIndex("FLONGITUDE")));
            bean.setMsisdn(mCursor.getString(mCursor.getColumnIndex("FMSISDN")));
            bean.setName(mCursor.getString(mCursor.getColumnIndex("FNAME")));
            bean.setNearbyAp(mCursor.getString(mCursor.getColumnIndex("FNEARBY_AP")));
            bean.setNearbyBs(mCursor.getString(mCursor.getColumnIndex("FNEARBY_BS")));
            bean.setPoliceNo(mCursor.getString(mCursor.getColumnIndex("FPOLICE_NO")));
            bean.setPrincipalName(mCursor.getString(mCursor.getColumnIndex("FPRINCIPAL_NAME")));
            bean.setSceneAudioPath(mCursor.getString(mCursor.getColumnIndex("FSCENE_AUDIO_PATH")));
            bean.setScenePicturePath(mCursor.getString(mCursor.getColumnIndex("FSCENE_PICTURE_PATH")));
            bean.setSceneVideoPath(mCursor.getString(mCursor.getColumnIndex("F_SCENE_VIDEO_PATH")));
            bean.setTemperature(mCursor.getString(mCursor.getColumnIndex("FTEMPERATURE")));
            bean.setWeather(mCursor.getString(mCursor.getColumnIndex("FWEATHER")));
            bean.setWindDirection(mCursor.getString(mCursor.getColumnIndex("FWIND_DIRECTION")));
            bean.setIsUpload(mCursor.getInt(mCursor.getColumnIndex("FISUPLOAD")));
            bean.setCaptureTime(mCursor.getString(mCursor.getColumnIndex("FCAPTURE_TIME")));
            bean.setZipPath(mCursor.getString(mCursor.getColumnIndex("FZIPPATH")));
            caseBeans.add(bean);
        }
        // The cursor is closed before the helper closes the database it reads from.
        mCursor.close();
        helper.closeDatabase();
        return caseBeans;
    }

    @Override
    public boolean update(int id) {
        // Only FISUPLOAD is set, so all other columns of the row keep their values.
        ContentValues values = new ContentValues();
        values.put("FISUPLOAD", 1);
        // The row must match both the id and the police id of the current user bean. For example,
        // id 7 gives the arguments "7" and that police id; a row 7 saved under another police
        // number is left unchanged.
        long update = helper.openDatabase().update("T_CASE", values,
                "FID" + " = ? and " + "FPOLICE_NO" + " = ? "
                , new String[]{String.valueOf(id), BaseApplication.getInstance().getUserBean().getIdPolice()});
        helper.closeDatabase();
        // update returns the number of rows changed, so this is false when no row matched.
        return update > 0;
    }
}
