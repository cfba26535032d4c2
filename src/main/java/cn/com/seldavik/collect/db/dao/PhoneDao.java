/*
 * Declares the phone-information store: insert a record, mark one uploaded by id, and query the
 * records matching a police number.
 */
package cn.com.seldavik.collect.db.dao;

import cn.com.seldavik.collect.bean.PhoneBean;

import java.util.List;

public interface PhoneDao {

    /**
     * 插入手机信息
     */
    public boolean insert(PhoneBean phoneBean);


    /**
     * 根据id更新本地手机信息
     */
    public boolean update(int id);


    /**
     * 查询手机信息
     */
    public List<PhoneBean> query(String policeNo);
}
