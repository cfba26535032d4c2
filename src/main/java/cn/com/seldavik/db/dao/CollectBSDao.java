/*
 * Declares batch insertion, full listing and table clearing for collected base-station entries.
 */
package cn.com.seldavik.db.dao;

import cn.com.seldavik.bean.BaseStationInfo;

import java.util.List;

public interface CollectBSDao {

	boolean insertBSInfos(List<BaseStationInfo> bsInfos);
	List<BaseStationInfo> queryAll();
	void clearTable();
}
