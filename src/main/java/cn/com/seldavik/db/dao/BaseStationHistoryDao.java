/*
 * Declares insertion, per-user listing and deletion by string id for base-station history records.
 */
package cn.com.seldavik.db.dao;

import cn.com.seldavik.bean.BaseStationHistoryBean;

import java.util.List;

public interface BaseStationHistoryDao {
	boolean insert(BaseStationHistoryBean historyBean ,String userid);
	List<BaseStationHistoryBean> queryAll(String userid);
	boolean delect(String userid,String id);
}
