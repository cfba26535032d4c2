/*
 * Plain mutable record of one captured phone: each field has only a getter and setter, so values
 * are kept exactly as given, with no checks or conversion. Its 27 fields match by name the F_ID
 * key and the 26 columns that GatherDataBaseHelper creates for T_PHONEINFO, so an added or renamed
 * field should be matched in that table. Being Serializable, it can travel in an Intent or Bundle.
 * With Gson's default naming, each field name becomes a JSON key, so a rename also changes the
 * phone file that is written.
 */
package cn.com.seldavik.collect.bean;

import java.io.Serializable;

/**
 * @Description: 手机采集信息（Gson 写入 phone 文件；本地表 T_PHONEINFO）
 **/
public class PhoneBean implements Serializable {
    /**
     * Matches the F_ID INTEGER PRIMARY KEY AUTOINCREMENT column; as an int it reads 0 until set.
     */
    private int id;
    /**
     * Stored as TEXT; a relation-id column of the same name also exists in the car and certificate
     * tables.
     */
    private String relationId;
    private String phoneType;
    /**
     * Identifiers are held as Strings, so leading zeros and non-digit characters survive exactly
     * as entered.
     */
    private String msisdn;
    private String imsi;
    private String imeiEsnMeid;
    private String androidid;
    private String iccid;
    private String model;
    private String bluetoothMac;
    private String mac;
    private String materialsName;
    private String systemVersion;
    private String idfa;
    private String idfv;
    private String cityCode;
    /**
     * Coordinates are doubles stored in REAL columns; when unset they read 0.0, the same value as
     * a genuine position at 0,0.
     */
    private double longitude;
    private double latitude;
    /**
     * Kept as a String in a TEXT column, unlike the two numeric coordinates, so no unit or number
     * format is enforced.
     */
    private String aboveSealevel;
    private String companyAddress;
    /**
     * Held as text. HistoryBean sorts its time strings character by character, which follows time
     * order only for fixed-width formats such as the yyyyMMddHHmmss it names.
     */
    private String captureTime;
    private String department;
    private String policeNo;
    private String principalName;
    private String picturePath;
    /**
     * An int stored in an INTEGER column; HistoryBean carries a field of the same name.
     */
    private int isUpload;
    private String zipPath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getImeiEsnMeid() {
        return imeiEsnMeid;
    }

    public void setImeiEsnMeid(String imeiEsnMeid) {
        this.imeiEsnMeid = imeiEsnMeid;
    }

    public String getAndroidid() {
        return androidid;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMaterialsName() {
        return materialsName;
    }

    public void setMaterialsName(String materialsName) {
        this.materialsName = materialsName;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getIdfa() {
        return idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public String getIdfv() {
        return idfv;
    }

    public void setIdfv(String idfv) {
        this.idfv = idfv;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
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

    public String getAboveSealevel() {
        return aboveSealevel;
    }

    public void setAboveSealevel(String aboveSealevel) {
        this.aboveSealevel = aboveSealevel;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCaptureTime() {
        return captureTime;
    }

    public void setCaptureTime(String captureTime) {
        this.captureTime = captureTime;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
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

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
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

    /**
     * Setters store the reference as passed, null included, with no validation.
     */
    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }
}
