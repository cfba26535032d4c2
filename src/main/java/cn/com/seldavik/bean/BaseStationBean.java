/*
 * Read-only holder of one base-station lookup result: latitude and longitude as strings, a number,
 * an address and an operator code; no constructor or setter in the class sets any field.
 */
package cn.com.seldavik.bean;

/**
 * 基站定位查询结果（/bs/getBSInfo 解密后的数组元素），坐标为 BD-09
 */
public class BaseStationBean {
    private String lat;
    private String lon;
    private String number;
    private String addr;
    /**
     * 1 移动, 2 联通, 3 电信
     */
    private int operator;

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getNumber() {
        return number;
    }

    public String getAddr() {
        return addr;
    }

    public int getOperator() {
        return operator;
    }
}
