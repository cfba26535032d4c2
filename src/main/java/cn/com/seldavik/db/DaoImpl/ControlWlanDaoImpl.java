/*
 * Keeps a per-user list of Wi-Fi access points in T_CONTROLWLAN. FBSSID holds the access point's
 * MAC and, together with FUSERID, is the key for single deletes, remark reads and updates, and
 * batch deletes. Like the base-station DAO, each method opens the database through the shared
 * helper, does one piece of work and closes it before returning. Unlike that DAO, rows are
 * identified by MAC rather than by a numeric id.
 */
package cn.com.seldavik.db.DaoImpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.seldavik.bean.WlanInfo;
import cn.com.seldavik.db.GatherDataBaseHelper;
import cn.com.seldavik.db.dao.ControlWlanDao;

import java.util.ArrayList;
import java.util.List;

public class ControlWlanDaoImpl implements ControlWlanDao {
	
	GatherDataBaseHelper helper;
	
	public ControlWlanDaoImpl(Context context){
		helper = GatherDataBaseHelper.getInstance(context);
	}

	/**
	 * The MAC from getApMac is stored as FBSSID. Success is a positive row id, since insert
	 * reports failure as -1.
	 */
	@Override
	public boolean insert(String userid, WlanInfo wlanInfo) {
		ContentValues cv = new ContentValues();
		cv.put("FUSERID", userid);
		cv.put("FSSID", wlanInfo.getSsid());
		cv.put("FBSSID", wlanInfo.getApMac());
		cv.put("FLEVEL", wlanInfo.getLevel());
		cv.put("FREMARK", wlanInfo.getRemark());
		SQLiteDatabase database = helper.openDatabase();
		long l = database.insert("T_CONTROLWLAN", null, cv);
		helper.closeDatabase();
		return l > 0 ;
	}

	/**
	 * Reads SSID, MAC, level and remark for each row of this user. The row id is not copied, so
	 * callers address entries by MAC.
	 */
	@Override
	public List<WlanInfo> queryControlAll(String userid) {
		List<WlanInfo> wlanInfos = new ArrayList<WlanInfo>();
		SQLiteDatabase database = helper.openDatabase();
		Cursor cursor = database.query("T_CONTROLWLAN", null, "FUSERID=?", new String[]{userid}, null, null, null);
		while(cursor.moveToNext()){
			WlanInfo wlanInfo = new WlanInfo();
			String ssid = cursor.getString(cursor.getColumnIndex("FSSID"));
			wlanInfo.setSsid(ssid);
			String mac = cursor.getString(cursor.getColumnIndex("FBSSID"));
			wlanInfo.setApMac(mac);
			int level = cursor.getInt(cursor.getColumnIndex("FLEVEL"));
			wlanInfo.setLevel(level);
			String remark = cursor.getString(cursor.getColumnIndex("FREMARK"));
			wlanInfo.setRemark(remark);
			
			wlanInfos.add(wlanInfo);
		}
		
		cursor.close();
		helper.closeDatabase();
		return wlanInfos;
	}

	@Override
	public boolean deleteWlanInfoByMac(String userid, String mac) {

		SQLiteDatabase database = helper.openDatabase();
		long flag = database.delete("T_CONTROLWLAN", "FUSERID=? and FBSSID=?", new String[] { userid, mac });
		helper.closeDatabase();
		return flag > 0;
	}

	@Override
	public boolean updateRemark(String userid, String mac,String remark) {
		ContentValues cv = new ContentValues();
		cv.put("FREMARK", remark);

		SQLiteDatabase database = helper.openDatabase();
		long flag = database.update("T_CONTROLWLAN", cv, "FUSERID=? and FBSSID=?", new String[] { userid, mac });
		helper.closeDatabase();
		return flag > 0;
	}

	@Override
	public String queryRemark(String userid, String mac) {
		SQLiteDatabase database = helper.openDatabase();
		Cursor cursor = database.query("T_CONTROLWLAN", new String[] { "FREMARK" }, "FUSERID=? and FBSSID=?", new String[] { userid, mac },
				null, null, null);
		// Returned unchanged when this user has no entry for the MAC.
		String remark = "";
		while(cursor != null && cursor.moveToNext()){
			remark = cursor.getString(0);
		}
		cursor.close();
		helper.closeDatabase();
		return remark;
	}

	/**
	 * Returns null for a null or empty list, otherwise only the entries whose delete removed at
	 * least one of this user's rows.
	 */
	@Override
	public List<WlanInfo> deleteWlanInfos(String userid, List<WlanInfo> wlanInfos) {
		List<WlanInfo> delSucceedInfos = null;
		SQLiteDatabase database = helper.openDatabase();
		// All deletes run in one transaction, which is committed even when the list is null or
		// empty or nothing matched.
		database.beginTransaction();
		if(wlanInfos != null && wlanInfos.size() > 0){
			delSucceedInfos = new ArrayList<WlanInfo>();
			for(int i=0;i<wlanInfos.size();i++){
				String mac = wlanInfos.get(i).getApMac();
				int flag = database.delete("T_CONTROLWLAN", "FUSERID=? and FBSSID=?", new String[] { userid, mac });
				// A MAC listed twice is reported once. For example, with [A, A] where A exists,
				// the first delete removes 1 row and the second removes 0, so the result holds
				// only the first A.
				if(flag > 0){
					delSucceedInfos.add(wlanInfos.get(i));
				}
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		helper.closeDatabase();
		return delSucceedInfos;
	}



}
