/*
 * Declares the personnel record store: insert a record, list a user's records, find the largest
 * record id for that user, and mark one record uploaded by id.
 */
package cn.com.seldavik.collect.db.dao;

import cn.com.seldavik.collect.bean.PersonnelBean;

import java.util.List;

public interface PersonnelDao {

    /**
     * 插入人员基本信息
     */
    public boolean insert(PersonnelBean personnelBean);

    /**
     * 查询所有人员信息
     */
    public List<PersonnelBean> queryAll(String userId);

    /**
     * 查询人员信息最大id
     */
    public int getMaxId(String userId);

    /**
     * 根据人员id更新本地人员上传状态
     */
    public boolean update(int id);


}
