package cn.com.seldavik.db.dao;

import android.net.wifi.ScanResult;

import cn.com.seldavik.bean.WlanInfo;

import java.util.List;

/**
 * Scan results are stored with the user and coordinates passed in.
 */
public interface CollectWlanDao {

	boolean insertWlanInfos(List<ScanResult> results,String userid ,double longitude,double latitude);
	List<WlanInfo> queryAll();
	void clearTable();
}
