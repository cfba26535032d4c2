/*
 * Contract for saving case records, listing them by police number, and marking one uploaded.
 */
package cn.com.seldavik.aralm.db.dao;

import cn.com.seldavik.aralm.bean.CaseBean;

import java.util.List;

public interface CaseDao {
    boolean insert(CaseBean caseBean);

    List<CaseBean> queryAll(String policeNo);

    boolean update(int id);
}
