/*
 * Holds one map tag record as private fields with plain getters and setters and no validation,
 * defaults or derived values. As a Serializable bean it can travel whole in an Intent or Bundle.
 * Its person, time, location and upload fields match the case bean's in name and type, while
 * addressName, addressType, remark and picturePath are its own.
 */
package cn.com.seldavik.aralm.bean;

import java.io.Serializable;

/**
 * @Description: 标绘信息（Gson 写入 map 文件；本地表 T_MAPATAG）
 **/
public class MapTagBean implements Serializable {
    /**
     * Stays 0 until a caller sets it.
     */
    private int id;
    private String addressName;
    private String addressType;
    private String certificateCode;
    private String name;
    private String msisdn;
    /**
     * Free text with no length limit applied here.
     */
    private String remark;
    private String companyAddress;
    /**
     * Defaults to 0.0 when never set, as latitude does; no range check is applied.
     */
    private double longitude;
    private double latitude;
    /**
     * Capture time is a free-form string; its format is whatever the writer chose.
     */
    private String captureTime;
    /**
     * A single path string, stored as given without checking the file.
     */
    private String picturePath;
    private String policeNo;
    private String principalName;
    private String department;
    /**
     * An int flag whose values this class does not interpret.
     */
    private int isUpload;
    /**
     * Stored as given; nothing here builds or checks the file.
     */
    private String zipPath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getCertificateCode() {
        return certificateCode;
    }

    public void setCertificateCode(String certificateCode) {
        this.certificateCode = certificateCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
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

    public String getCaptureTime() {
        return captureTime;
    }

    public void setCaptureTime(String captureTime) {
        this.captureTime = captureTime;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getPoliceNo() {
        return policeNo;
    }

    public void setPoliceNo(String policeNo) {
        this.policeNo = policeNo;
    }

    public String getPrincipalName() {
        return principalName;
    }

    public void setPrincipalName(String principalName) {
        this.principalName = principalName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }
}
