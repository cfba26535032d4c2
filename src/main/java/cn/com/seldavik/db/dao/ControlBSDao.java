/*
 * Declares the per-user base-station operations that ControlBSDaoImpl implements, keyed by user id
 * plus the integer row id.
 */
package cn.com.seldavik.db.dao;

import cn.com.seldavik.bean.BaseStationInfo;

import java.util.List;

public interface ControlBSDao {
	boolean insert(String userid,BaseStationInfo bsInfo);
	List<BaseStationInfo> queryControlAll(String userid);
	boolean deleteBSInfoById(String userid, int id);
	String queryRemark(String userid,int id);
	boolean updateRemark(String userid, int id, String remark);
}
