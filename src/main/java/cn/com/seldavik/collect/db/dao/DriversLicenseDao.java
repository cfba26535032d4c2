/*
 * Declares a driver's-licence record store: insert one record, or list every record stored under a
 * user id.
 */
package cn.com.seldavik.collect.db.dao;

import cn.com.seldavik.collect.bean.DriversLicenseBean;

import java.util.List;

public interface DriversLicenseDao {

    /**
     * 插入司机驾驶证信息
     */
    public boolean insert(DriversLicenseBean driversLicenseBean);

    /**
     * 查询所有司机信息
     */
    public List<DriversLicenseBean> queryAll(String userId);



}
