/*
 * Holds one saved base-station lookup as a plain serializable record: the looked-up text, when it
 * was made, a numeric type and the operator, each with a getter and setter and no checks.
 */
package cn.com.seldavik.bean;

import java.io.Serializable;

/**
 * @Description: 基站查询历史（createTime 为毫秒时间的文本）
 **/
public class BaseStationHistoryBean implements Serializable {
    private int id;
    private String bsText;
    private String createTime;
    /**
     * Plain int with no range check, so any value the caller passes is kept.
     */
    private int type;
    private String operator;

    public BaseStationHistoryBean() {
    }

    /**
     * Leaves id at its default 0, so a stored id has to be set afterwards through setId.
     */
    public BaseStationHistoryBean(String bsText, String createTime, int type, String operator) {
        this.bsText = bsText;
        this.createTime = createTime;
        this.type = type;
        this.operator = operator;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBsText() {
        return bsText;
    }

    public void setBsText(String bsText) {
        this.bsText = bsText;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
