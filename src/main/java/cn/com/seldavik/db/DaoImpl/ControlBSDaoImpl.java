/*
 * Keeps a per-user list of base stations in the T_CONTROLBS table, tagging every row with the
 * owner's id in FUSERID. Each method gets the database from the shared GatherDataBaseHelper, runs
 * one insert, query, delete or update, and calls closeDatabase before it returns. Rows are
 * addressed by user id plus the FID column. queryControlAll copies FID into the bean's id, and
 * that id is what deleteBSInfoById, queryRemark and updateRemark later take.
 */
package cn.com.seldavik.db.DaoImpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.seldavik.bean.BaseStationInfo;
import cn.com.seldavik.db.GatherDataBaseHelper;
import cn.com.seldavik.db.dao.ControlBSDao;

import java.util.ArrayList;
import java.util.List;

public class ControlBSDaoImpl implements ControlBSDao {
	
	/**
	 * Shared helper set once in the constructor; every method opens and closes the database
	 * through it.
	 */
	GatherDataBaseHelper helper;
	
	public ControlBSDaoImpl(Context context){
		helper = GatherDataBaseHelper.getInstance(context);
	}

	/**
	 * FID is not written here, so the table assigns it. SQLiteDatabase.insert returns the new row
	 * id, or -1 on error, which is why success is tested as l > 0.
	 */
	@Override
	public boolean insert(String userid, BaseStationInfo bsInfo) {
		ContentValues cv = new ContentValues();
		cv.put("FUSERID", userid);
		cv.put("FTYPE", bsInfo.getType());
		cv.put("FBID", bsInfo.getBid());
		cv.put("FNID", bsInfo.getNid());
		cv.put("FSID", bsInfo.getSid());
		cv.put("FDBM", bsInfo.getDbm());
		cv.put("FTAC",  bsInfo.getTac());
		cv.put("FCI", bsInfo.getCi());
		cv.put("FLAC", bsInfo.getLac());
		cv.put("FCID", bsInfo.getCid());
		cv.put("FPSC", bsInfo.getPsc());
		cv.put("FREMARK", bsInfo.getRemark());
		
		SQLiteDatabase database = helper.openDatabase();
		long l = database.insert("T_CONTROLBS", null, cv);
		helper.closeDatabase();
		return l > 0 ;
		
	}

	/**
	 * Builds one bean per row owned by userid. A user with no rows gets an empty list, never null.
	 * A SQL NULL in an integer column reads back as 0 through getInt.
	 */
	@Override
	public List<BaseStationInfo> queryControlAll(String userid) {
		List<BaseStationInfo> bsInfos = new ArrayList<BaseStationInfo>();
		SQLiteDatabase database = helper.openDatabase();
		Cursor cursor = database.query("T_CONTROLBS", null, "FUSERID=?", new String[]{userid}, null, null, null);
		while(cursor.moveToNext()){
			BaseStationInfo baseStationInfo = new BaseStationInfo();
			int _id = cursor.getInt(cursor.getColumnIndex("FID"));
			baseStationInfo.setId(_id);
			int type = cursor.getInt(cursor.getColumnIndex("FTYPE"));
			baseStationInfo.setType(type);
			int bid = cursor.getInt(cursor.getColumnIndex("FBID"));
			baseStationInfo.setBid(bid);
			int ci = cursor.getInt(cursor.getColumnIndex("FCI"));
			baseStationInfo.setCi(ci);
			int cid = cursor.getInt(cursor.getColumnIndex("FCID"));
			baseStationInfo.setCid(cid);
			int dbm = cursor.getInt(cursor.getColumnIndex("FDBM"));
			baseStationInfo.setDbm(dbm);
			int lac = cursor.getInt(cursor.getColumnIndex("FLAC"));
			baseStationInfo.setLac(lac);
			int nid = cursor.getInt(cursor.getColumnIndex("FNID"));
			baseStationInfo.setNid(nid);
			int sid = cursor.getInt(cursor.getColumnIndex("FSID"));
			baseStationInfo.setSid(sid);
			int tac = cursor.getInt(cursor.getColumnIndex("FTAC"));
			baseStationInfo.setTac(tac);
			int psc = cursor.getInt(cursor.getColumnIndex("FPSC"));
			baseStationInfo.setPsc(psc);
			String remark = cursor.getString(cursor.getColumnIndex("FREMARK"));
			baseStationInfo.setRemark(remark);
			
			bsInfos.add(baseStationInfo);
		}
		cursor.close();
		helper.closeDatabase();
		return bsInfos;
	}

	/**
	 * Returns true only when a row matching both the user and the FID was removed. An id that
	 * belongs to another user therefore deletes nothing.
	 */
	@Override
	public boolean deleteBSInfoById(String userid, int id) {
		SQLiteDatabase database = helper.openDatabase();
		long flag = database.delete("T_CONTROLBS", "FUSERID=? and FID=? ", new String[] { userid, String.valueOf(id) });
		helper.closeDatabase();
		return flag > 0;
	}

	@Override
	public String queryRemark(String userid, int id) {
		SQLiteDatabase database = helper.openDatabase();
		Cursor cursor = database.query("T_CONTROLBS", new String[] { "FREMARK" }, "FUSERID=? and FID=? ", new String[] { userid, String.valueOf(id) },
				null, null, null);
		// Stays empty when no row matches. If several rows matched, the last one read would be
		// returned.
		String remark = "";
		while(cursor != null && cursor.moveToNext()){
			remark = cursor.getString(0);
		}
		cursor.close();
		helper.closeDatabase();
		return remark;
	}

	/**
	 * update returns the number of changed rows, so false means this user has no row with that id.
	 */
	@Override
	public boolean updateRemark(String userid, int id ,String remark) {
		ContentValues cv = new ContentValues();
		cv.put("FREMARK", remark);

		SQLiteDatabase database = helper.openDatabase();
		long flag = database.update("T_CONTROLBS", cv, "FUSERID=? and FID=? ", new String[] { userid, String.valueOf(id) });
		helper.closeDatabase();
		return flag > 0;
	}

}
