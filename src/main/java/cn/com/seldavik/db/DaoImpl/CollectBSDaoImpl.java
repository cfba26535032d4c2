/*
 * Collects base station readings into the T_COLLECTBS table and reads them back as BaseStationInfo
 * objects. insertBSInfos writes a whole list inside one transaction stamped with the current time,
 * queryAll returns every row unfiltered, and clearTable empties the table; all three use the
 * shared helper's openDatabase and closeDatabase pairing.
 */
package cn.com.seldavik.db.DaoImpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.seldavik.bean.BaseStationInfo;
import cn.com.seldavik.db.GatherDataBaseHelper;
import cn.com.seldavik.db.dao.CollectBSDao;
import cn.com.seldavik.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CollectBSDaoImpl implements CollectBSDao {
    GatherDataBaseHelper helper;
    /**
     * Used only by insertBSInfos; queryAll and clearTable declare a local db that shadows it.
     */
    SQLiteDatabase db;
    public  CollectBSDaoImpl(Context context){
        helper=GatherDataBaseHelper.getInstance(context);
    }

    @Override
    public List<BaseStationInfo> queryAll() {
        List<BaseStationInfo> list = new ArrayList<>();
        SQLiteDatabase db = helper.openDatabase();
        // No selection and no ordering: every stored reading is returned, in whatever order the
        // database yields.
        Cursor cursor=db.query("T_COLLECTBS",null, null,null,null,null, null);
        while (cursor.moveToNext()){
            BaseStationInfo baseStationInfo = new BaseStationInfo();
            baseStationInfo.setId(cursor.getInt(cursor.getColumnIndex("FID")));
            baseStationInfo.setType(cursor.getInt(cursor.getColumnIndex("FTYPE")));
            baseStationInfo.setBid(cursor.getInt(cursor.getColumnIndex("FBID")));
            baseStationInfo.setCi(cursor.getInt(cursor.getColumnIndex("FCI")));
            baseStationInfo.setCid(cursor.getInt(cursor.getColumnIndex("FCID")));
            baseStationInfo.setDbm(cursor.getInt(cursor.getColumnIndex("FDBM")));
            baseStationInfo.setLac(cursor.getInt(cursor.getColumnIndex("FLAC")));
            baseStationInfo.setNid(cursor.getInt(cursor.getColumnIndex("FNID")));
            baseStationInfo.setSid(cursor.getInt(cursor.getColumnIndex("FSID")));
            baseStationInfo.setTac(cursor.getInt(cursor.getColumnIndex("FTAC")));
            baseStationInfo.setPsc(cursor.getInt(cursor.getColumnIndex("FPSC")));
            baseStationInfo.setLatitude(cursor.getDouble(cursor.getColumnIndex("FLATITUDE")));
            baseStationInfo.setLongitude(cursor.getDouble(cursor.getColumnIndex("FLONGITUDE")));
            // The stored collection address goes into the bean's companyAddress field, and
            // FCOLLECTTIME comes back as the numeric stamp written at insert time.
            baseStationInfo.setCompanyAddress(cursor.getString(cursor.getColumnIndex("FCOLLECTADDRESS")));
            baseStationInfo.setCaptureTime(cursor.getLong(cursor.getColumnIndex("FCOLLECTTIME")));
            list.add(baseStationInfo);
        }
        cursor.close();
        helper.closeDatabase();
        return list;
    }

    @Override
    public boolean insertBSInfos(List<BaseStationInfo> bsInfo) {
        boolean flag=false;
        if(bsInfo!=null){
            long result=-1;
            try {
                db = helper.openDatabase();
                // Wrapping the loop in one transaction commits all rows together at
                // setTransactionSuccessful and endTransaction.
                db.beginTransaction();
                for(int i=0;i<bsInfo.size();i++){
                    // Computed per row, so rows of one batch can get different stamps if the clock
                    // moves on mid-loop; parseLong needs an all-digit string, and a parse failure
                    // lands in the catch and returns false.
                    String createTime= DateUtils.getDateLong(new Date());
                    ContentValues cv = new ContentValues();
                    BaseStationInfo b=bsInfo.get(i);
                    cv.put("FTYPE", b.getType());
                    cv.put("FBID", b.getBid());
                    cv.put("FNID", b.getNid());
                    cv.put("FSID", b.getSid());
                    cv.put("FDBM", b.getDbm());
                    cv.put("FTAC", b.getTac());
                    cv.put("FCI", b.getCi());
                    cv.put("FLAC", b.getLac());
                    cv.put("FCID", b.getCid());
                    cv.put("FPSC", b.getPsc());
                    cv.put("FLATITUDE", b.getLatitude());
                    cv.put("FLONGITUDE", b.getLongitude());
                    cv.put("FCOLLECTADDRESS", b.getCompanyAddress());
                    cv.put("FCOLLECTTIME", Long.parseLong(createTime));
                    // result is overwritten on each pass, so the return value reflects only the
                    // last row's insert; an empty list leaves it at -1 and returns false.
                    result=db.insert("T_COLLECTBS", null, cv);
                }
                db.setTransactionSuccessful();
                db.endTransaction();
                helper.closeDatabase();
                if(result!=-1){
                    flag=true;
                }
            } catch (Exception e) {
            }
        }
        return flag;
    }

    @Override
    public void clearTable() {
        SQLiteDatabase db = helper.openDatabase();
        // Passing null as the where clause deletes every row.
        db.delete("T_COLLECTBS",null,null);
        helper.closeDatabase();
    }

}
