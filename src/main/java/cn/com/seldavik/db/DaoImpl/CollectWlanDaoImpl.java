/*
 * Records Wi-Fi scan results into the T_COLLECTWLAN table together with the place and coordinates
 * where they were taken, and reads them back as WlanInfo objects. Inserts run in one transaction,
 * reads return all rows, and clearTable deletes all of them, each bracketed by the shared helper's
 * openDatabase and closeDatabase.
 */
package cn.com.seldavik.db.DaoImpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.ScanResult;

import cn.com.seldavik.bean.WlanInfo;
import cn.com.seldavik.db.GatherDataBaseHelper;
import cn.com.seldavik.db.dao.CollectWlanDao;
import cn.com.seldavik.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CollectWlanDaoImpl implements CollectWlanDao {
    GatherDataBaseHelper helper;

    public CollectWlanDaoImpl(Context context) {
        helper=GatherDataBaseHelper.getInstance(context);
    }
    @Override
    public List<WlanInfo> queryAll() {
        List<WlanInfo> list = new ArrayList<>();
        SQLiteDatabase db = helper.openDatabase();
        Cursor cursor=db.query("T_COLLECTWLAN",null, null,null,null,null, null);
        while (cursor.moveToNext()){
            WlanInfo wlanInfo = new WlanInfo();
            wlanInfo.setSsid(cursor.getString(cursor.getColumnIndex("FSSID")));
            // BSSID is stored as FBSSID and read back into apMac; FLEVEL holds the scan's signal
            // level, which Android reports in dBm.
            wlanInfo.setApMac(cursor.getString(cursor.getColumnIndex("FBSSID")));
            wlanInfo.setLevel(cursor.getInt(cursor.getColumnIndex("FLEVEL")));
            wlanInfo.setLongitude(cursor.getDouble(cursor.getColumnIndex("FLONGITUDE")));
            wlanInfo.setLatitude(cursor.getDouble(cursor.getColumnIndex("FLATITUDE")));
            wlanInfo.setCompanyAddress(cursor.getString(cursor.getColumnIndex("FCOLLECTADDRESS")));
            wlanInfo.setCaptureTime(cursor.getLong(cursor.getColumnIndex("FCOLLECTTIME")));
            list.add(wlanInfo);
        }
        cursor.close();
        helper.closeDatabase();
        return list;
    }

    @Override
    public boolean insertWlanInfos(List<ScanResult> scanResults, String collectAddress, double latitude, double longitude) {
        boolean flag=false;
        // A null list returns false; an empty list also returns false because result stays at -1.
        if(scanResults==null){
            return false;
        }
        long result=-1;
        try {
            SQLiteDatabase db = helper.openDatabase();
            db.beginTransaction();
            for(int i=0;i<scanResults.size();i++){
                // The timestamp is recomputed for every result and must parse as a long, otherwise
                // the catch returns false.
                String createTime= DateUtils.getDateLong(new Date());
                ContentValues cv = new ContentValues();
                ScanResult w=scanResults.get(i);
                cv.put("FSSID", w.SSID);
                cv.put("FBSSID", w.BSSID);
                cv.put("FLEVEL", w.level);
                // One location and address apply to every scan result in the batch, since they
                // come from the parameters rather than from each ScanResult.
                cv.put("FLONGITUDE", longitude);
                cv.put("FLATITUDE", latitude);
                cv.put("FCOLLECTADDRESS", collectAddress);
                cv.put("FCOLLECTTIME",  Long.parseLong(createTime));
                result=db.insert("T_COLLECTWLAN", null, cv);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            helper.closeDatabase();
            // Only the last insert's row id decides the return value.
            if(result!=-1){
                flag=true;
            }
        } catch (Exception e) {
        }
        return flag;
    }

    @Override
    public void clearTable() {
        SQLiteDatabase db = helper.openDatabase();
        // A null where clause removes every collected Wi-Fi row.
        db.delete("T_COLLECTWLAN",null,null);
        helper.closeDatabase();
    }
}
