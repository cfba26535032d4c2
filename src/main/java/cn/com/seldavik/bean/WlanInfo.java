/*
 * Records one scanned wireless access point as a serializable record with accessors: name,
 * access-point address, signal level, note, flag, position and capture time. It defines no equals
 * or hashCode, so, unlike BaseStationInfo, two instances are equal only when they are the same
 * object.
 */
package cn.com.seldavik.bean;

import java.io.Serializable;

/**
 * @Description: WLAN 信息（apMac 即 BSSID）
 **/
public class WlanInfo implements Serializable {
    private String ssid;
    private String apMac;
    /**
     * Plain int kept as given, with no range check or unit conversion.
     */
    private int level;
    private String remark;
    private int flag;
    private double longitude;
    private double latitude;
    private String companyAddress;
    /**
     * Held as a long, unlike the text createTime in BaseStationHistoryBean.
     */
    private long captureTime;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getApMac() {
        return apMac;
    }

    public void setApMac(String apMac) {
        this.apMac = apMac;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setCaptureTime(long captureTime) {
        this.captureTime = captureTime;
    }
}
