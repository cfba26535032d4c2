/*
 * Declares the per-user Wi-Fi access point operations that ControlWlanDaoImpl implements, with
 * entries keyed by user id and MAC address.
 */
package cn.com.seldavik.db.dao;

import cn.com.seldavik.bean.WlanInfo;

import java.util.List;

public interface ControlWlanDao {
	boolean insert(String userid, WlanInfo wlanInfo);

	List<WlanInfo> queryControlAll(String userid);

	boolean deleteWlanInfoByMac(String userid, String mac);

	boolean updateRemark(String userid, String mac ,String remark);

	String queryRemark(String userid, String mac);
	List<WlanInfo> deleteWlanInfos(String userid,List<WlanInfo> wlanInfos);

}
