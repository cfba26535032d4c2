package cn.com.seldavik.bean;

/**
 * 基站查询记录
 */
public class BaseStationHistoryBean {
    private int id;
    private String bsText;
    /**
     * 毫秒时间戳
     */
    private String createTime;
    private int type;
    private String operator;

    public BaseStationHistoryBean() {
    }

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
