/*
 * Contract for saving map tags, listing them by police number, and marking one uploaded.
 */
package cn.com.seldavik.aralm.db.dao;

import cn.com.seldavik.aralm.bean.MapTagBean;

import java.util.List;

public interface MapTagDao {
    boolean insert(MapTagBean mapTagBean);

    List<MapTagBean> queryAll(String policeNo);

    boolean update(int id);
}
