/*
 * Stores, lists and deletes per-user base station lookup records in the T_BASESTATIONHISTORY table
 * of the GatherDataBaseHelper database. Every row carries the user id in FUSERID, and reads and
 * deletes filter on it, so each user id sees only the rows inserted under it.
 */
package cn.com.seldavik.db.DaoImpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.com.seldavik.bean.BaseStationHistoryBean;
import cn.com.seldavik.db.GatherDataBaseHelper;
import cn.com.seldavik.db.dao.BaseStationHistoryDao;

import java.util.ArrayList;
import java.util.List;

public class BaseStationHistoryDaoImpl implements BaseStationHistoryDao {
    GatherDataBaseHelper helper;
    /**
     * Shared by queryAll and delect, which assign it before use; insert goes through the helper's
     * openDatabase and closeDatabase instead.
     */
    SQLiteDatabase db;
    public BaseStationHistoryDaoImpl(Context context) {
        helper=GatherDataBaseHelper.getInstance(context);
    }

    /**
     * 插入一条基站查询记录
     * @param bean
     * @return
     */
    @Override
    public boolean insert(BaseStationHistoryBean bean,String userid) {
        // Starts at -1, SQLite's insert failure value, so a null bean or any exception returns
        // false and a new row id returns true.
        long result=-1;
        if(bean!=null){
            try {
                ContentValues cv = new ContentValues();
                cv.put("FBSTEXT",bean.getBsText());
                cv.put("FCREATETIME",bean.getCreateTime());
                cv.put("FUSERID",userid);
                cv.put("FTYPE",bean.getType());
                cv.put("FOPERATOR",bean.getOperator());
                result=helper.openDatabase().insert("T_BASESTATIONHISTORY", null, cv);
                helper.closeDatabase();
            } catch (Exception e) {
                result=-1;
            }
        }
       return result!=-1;
    }

    /**
     * 获取所有的查询记录,按时间从大到小排序
     * @return
     */
    @Override
    public List<BaseStationHistoryBean> queryAll(String userid) {
        List<BaseStationHistoryBean> list = new ArrayList<>();
        try{
            db = helper.getReadableDatabase();
            //查询用户相对应的查询记录
           Cursor cursor= db.query("T_BASESTATIONHISTORY",null, "FUSERID=?",new String[]{userid},null,null,  "FCREATETIME desc");
            while(cursor.moveToNext()){
                BaseStationHistoryBean info=new BaseStationHistoryBean();
                info.setBsText(cursor.getString(cursor.getColumnIndex("FBSTEXT")));
                info.setCreateTime(cursor.getString(cursor.getColumnIndex("FCREATETIME")));
                info.setType(cursor.getInt(cursor.getColumnIndex("FTYPE")));
                info.setId(cursor.getInt(cursor.getColumnIndex("FID")));
                info.setOperator(cursor.getString(cursor.getColumnIndex("FOPERATOR")));
                list.add(info);
            }
            cursor.close();
            db.close();
        } catch (SQLiteException se){
            db.close();
            se.printStackTrace();
        }
        return list;
    }

    /**
     * 根据id删除指定的记录
     * @param id
     * @return
     */
    @Override
    public boolean delect(String userid,String id) {
        boolean flag =true;
        try {
            db = helper.getWritableDatabase();
            // Both the user id and the record id must match, and the count of deleted rows is not
            // checked, so the result is true even when no row matched.
            db.delete("T_BASESTATIONHISTORY", "FUSERID=? and FID=?", new String[]{userid,id});
            db.close();
        } catch (Exception e) {
            db.close();
            flag=false;
        }
        return flag;
    }
}
