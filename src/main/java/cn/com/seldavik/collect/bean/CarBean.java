/*
 * Vehicle record holding the plate and vehicle details, an optional nested driving licence,
 * position, capture time, the department, policeNo and principalName fields, picture and archive
 * paths, and an upload flag. Gson maps fields by name, so renaming a field changes the key written
 * to the car file.
 */
package cn.com.seldavik.collect.bean;

import java.io.Serializable;

/**
 * @Description: 车辆采集信息（Gson 写入 car 文件；本地表 T_CAR）
 **/
public class CarBean implements Serializable {
    private int id;
    /**
     * Plain text; this class does no lookup or check on it.
     */
    private String relationId;
    private String plate;
    private String plateColor;
    /**
     * CarAdapter shows this after the plate colour on the second line of the row.
     */
    private String plateType;
    private String carType;
    private String carBrand;
    private String carColor;
    private String frameNumber;
    /**
     * Embedded whole, so Gson writes it as a nested object. It stays null when no licence is
     * attached, and with default settings Gson then leaves the key out.
     */
    private DriversLicenseBean driversLicenseInfo;
    /**
     * Primitive doubles default to 0.0, so an unset position is still written as 0.0 rather than
     * left out.
     */
    private double longitude;
    private double latitude;
    /**
     * Kept as text, so no numeric conversion or unit handling happens here.
     */
    private String aboveSealevel;
    private String companyAddress;
    /**
     * Stored as text, unlike the long captureTime of BaseStationInfo and WlanInfo.
     */
    private String captureTime;
    private String department;
    private String policeNo;
    private String principalName;
    private String picturePath;
    /**
     * Plain int kept as given. It is separate from the nested licence's own isUpload, which
     * DriversLicenseActivity resets to 0 on save.
     */
    private int isUpload;
    /**
     * Only a path string; this class neither creates nor checks the file.
     */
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

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public String getPlateType() {
        return plateType;
    }

    public void setPlateType(String plateType) {
        this.plateType = plateType;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getFrameNumber() {
        return frameNumber;
    }

    public void setFrameNumber(String frameNumber) {
        this.frameNumber = frameNumber;
    }

    public DriversLicenseBean getDriversLicenseInfo() {
        return driversLicenseInfo;
    }

    public void setDriversLicenseInfo(DriversLicenseBean driversLicenseInfo) {
        this.driversLicenseInfo = driversLicenseInfo;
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

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }
}
