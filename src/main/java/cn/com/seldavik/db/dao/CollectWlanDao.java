package cn.com.seldavik.db.dao;

import android.net.wifi.ScanResult;

import cn.com.seldavik.bean.WlanInfo;

import java.util.List;

/**
 * Scan results are stored with the address and coordinates passed in.
 */
public interface CollectWlanDao {

	boolean insertWlanInfos(List<ScanResult> scanResults,String collectAddress ,double latitude,double longitude);
	List<WlanInfo> queryAll();
	void clearTable();
}
