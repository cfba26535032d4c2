/*
 * Person record for upload holding identity, contact, temperature and body status, visit details,
 * travel and in/out data, position and capture time, department fields, picture and archive paths,
 * phoneId, carId and an upload flag. It relies on Gson's field-name mapping, so each field name is
 * also the JSON key written to the person file. Every field except id, isUpload and the two
 * coordinates is a String, and the class validates or converts nothing.
 */
package cn.com.seldavik.collect.bean;

import java.io.Serializable;

/**
 * @Description: 人员采集信息（Gson 写入 person 文件，字段名即上传的 JSON 键；本地表 T_PERSONNEL）
 **/
public class PersonnelBean implements Serializable {
    /**
     * int id and String uuid are separate fields, and setting one never changes the other.
     */
    private int id;
    /**
     * Text identifier with no format check; nothing in the class generates it.
     */
    private String uuid;
    private String togetherId;
    private String name;
    private String certificateCode;
    private String sexcode;
    private String nation;
    private String birth;
    private String address;
    /**
     * currentAddress has a setter but no getter. Gson reads fields directly, so the value still
     * reaches the JSON.
     */
    private String currentAddress;
    private String phoneNumber;
    /**
     * Free text kept apart from carId; the class does not keep the two in sync.
     */
    private String carNumber;
    /**
     * Flags named is…, such as isLocal, isQuarantine and isTransfer, are Strings, so the class
     * itself restricts none of their values.
     */
    private String isLocal;
    /**
     * Held as text, so a value such as "36.5" is stored unparsed and no range is checked.
     */
    private String temperature;
    private String bodyStatus;
    /**
     * Like currentAddress, isQuarantine and remark are setter-only fields that Gson still
     * serializes.
     */
    private String isQuarantine;
    private String remark;
    private String checkType;
    private String visitType;
    private String visitReason;
    private String isTransfer;
    private String originPlace;
    /**
     * destination and inOrOut are also setter-only and reach the JSON the same way.
     */
    private String destination;
    private String trafficNumber;
    private String inOrOut;
    /**
     * respondentsName and respondentsPhone are plain text with no format check.
     */
    private String respondentsName;
    private String respondentsPhone;
    /**
     * Primitive doubles default to 0.0, so an unset position is written as 0.0 rather than
     * omitted.
     */
    private double longitude;
    private double latitude;
    private String aboveSealevel;
    private String companyAddress;
    /**
     * Text, like CarBean.captureTime, rather than the long used in BaseStationInfo.
     */
    private String captureTime;
    private String department;
    private String policeNo;
    private String principalName;
    private String picturePath;
    /**
     * phoneId and carId are plain text, and this class does not check that they point at existing
     * records.
     */
    private String phoneId;
    private String carId;
    /**
     * Plain int; nothing here limits its values.
     */
    private int isUpload;
    /**
     * Only a path; the class neither creates nor reads the archive.
     */
    private String zipPath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTogetherId() {
        return togetherId;
    }

    public void setTogetherId(String togetherId) {
        this.togetherId = togetherId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCertificateCode() {
        return certificateCode;
    }

    public void setCertificateCode(String certificateCode) {
        this.certificateCode = certificateCode;
    }

    public String getSexcode() {
        return sexcode;
    }

    public void setSexcode(String sexcode) {
        this.sexcode = sexcode;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(String isLocal) {
        this.isLocal = isLocal;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getBodyStatus() {
        return bodyStatus;
    }

    public void setBodyStatus(String bodyStatus) {
        this.bodyStatus = bodyStatus;
    }

    public void setIsQuarantine(String isQuarantine) {
        this.isQuarantine = isQuarantine;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public String getVisitType() {
        return visitType;
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }

    public String getVisitReason() {
        return visitReason;
    }

    public void setVisitReason(String visitReason) {
        this.visitReason = visitReason;
    }

    public String getIsTransfer() {
        return isTransfer;
    }

    public void setIsTransfer(String isTransfer) {
        this.isTransfer = isTransfer;
    }

    public String getOriginPlace() {
        return originPlace;
    }

    public void setOriginPlace(String originPlace) {
        this.originPlace = originPlace;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getTrafficNumber() {
        return trafficNumber;
    }

    public void setTrafficNumber(String trafficNumber) {
        this.trafficNumber = trafficNumber;
    }

    public void setInOrOut(String inOrOut) {
        this.inOrOut = inOrOut;
    }

    public String getRespondentsName() {
        return respondentsName;
    }

    public void setRespondentsName(String respondentsName) {
        this.respondentsName = respondentsName;
    }

    public String getRespondentsPhone() {
        return respondentsPhone;
    }

    public void setRespondentsPhone(String respondentsPhone) {
        this.respondentsPhone = respondentsPhone;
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

    public String getPhoneId() {
        return phoneId;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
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
