/*
 * Declares the car record store: insert a record, list the records for a user id, and mark one
 * record uploaded by id.
 */
package cn.com.seldavik.collect.db.dao;

import cn.com.seldavik.collect.bean.CarBean;

import java.util.List;

public interface CarDao {

    /**
     * 插入车辆基本信息
     */
    public boolean insert(CarBean carBean);

    /**
     * 查询所有车辆信息
     */
    public List<CarBean> queryAll(String userId);


    /**
     * 根据车辆id更新本地车辆上传状态
     */
    public boolean update(int id);
}
