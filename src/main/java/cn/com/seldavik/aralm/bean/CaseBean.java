/*
 * Holds one case record as private fields, each with a plain getter and setter and no validation
 * or derived values. Being Serializable, a bean can be put into an Intent or Bundle as a whole.
 * Any field never set keeps its Java default: null for strings, 0 for ints and 0.0 for the
 * coordinates.
 */
package cn.com.seldavik.aralm.bean;

import java.io.Serializable;

/**
 * @Description: 案件信息（Gson 写入 case 文件；本地表 T_CASE）
 **/
public class CaseBean implements Serializable {
    /**
     * Stays 0 until a caller sets it; the class never assigns it.
     */
    private int id;
    private String caseName;
    private String caseType;
    /**
     * Start, end and capture times are plain strings; no format is enforced or parsed here, so
     * every writer and reader must agree on one.
     */
    private String caseStartTime;
    private String caseEndTime;
    private String caseDes;
    private String certificateCode;
    private String name;
    private String msisdn;
    private String companyAddress;
    /**
     * A double defaulting to 0.0, so from this field alone a bean with no position set cannot be
     * told apart from one placed at 0.0.
     */
    private double longitude;
    private double latitude;
    private String captureTime;
    /**
     * Department, principal name and police number are free strings set by callers.
     */
    private String department;
    private String principalName;
    private String policeNo;
    /**
     * EnvironmentFragment.getCaseBean fills this with a Gson JSON array of the scanned WLANs, and
     * nearbyBs below with one array of all cells in LTE, GSM, CDMA, WCDMA order; a bean from there
     * has only these two fields set.
     */
    private String nearbyAp;
    private String nearbyBs;
    /**
     * Scene media locations are stored as given; nothing here checks that a file exists.
     */
    private String sceneVideoPath;
    private String sceneAudioPath;
    private String scenePicturePath;
    /**
     * Weather readings are text, not numbers, and are neither parsed nor range-checked.
     */
    private String temperature;
    private String humidity;
    private String weather;
    private String windDirection;
    /**
     * Kept as an int rather than a boolean; the class attaches no meaning to its values.
     */
    private int isUpload;
    /**
     * Path string stored as given; nothing here creates or checks the file.
     */
    private String zipPath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCaseName() {
        return caseName;
    }

    public void setCaseName(String caseName) {
        this.caseName = caseName;
    }

    public String getCaseType() {
        return caseType;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    public String getCaseStartTime() {
        return caseStartTime;
    }

    public void setCaseStartTime(String caseStartTime) {
        this.caseStartTime = caseStartTime;
    }

    public String getCaseEndTime() {
        return caseEndTime;
    }

    public void setCaseEndTime(String caseEndTime) {
        this.caseEndTime = caseEndTime;
    }

    public String getCaseDes() {
        return caseDes;
    }

    public void setCaseDes(String caseDes) {
        this.caseDes = caseDes;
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

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPrincipalName() {
        return principalName;
    }

    public void setPrincipalName(String principalName) {
        this.principalName = principalName;
    }

    public String getPoliceNo() {
        return policeNo;
    }

    public void setPoliceNo(String policeNo) {
        this.policeNo = policeNo;
    }

    public String getNearbyAp() {
        return nearbyAp;
    }

    public void setNearbyAp(String nearbyAp) {
        this.nearbyAp = nearbyAp;
    }

    public String getNearbyBs() {
        return nearbyBs;
    }

    public void setNearbyBs(String nearbyBs) {
        this.nearbyBs = nearbyBs;
    }

    public String getSceneVideoPath() {
        return sceneVideoPath;
    }

    public void setSceneVideoPath(String sceneVideoPath) {
        this.sceneVideoPath = sceneVideoPath;
    }

    public String getSceneAudioPath() {
        return sceneAudioPath;
    }

    public void setSceneAudioPath(String sceneAudioPath) {
        this.sceneAudioPath = sceneAudioPath;
    }

    public String getScenePicturePath() {
        return scenePicturePath;
    }

    public void setScenePicturePath(String scenePicturePath) {
        this.scenePicturePath = scenePicturePath;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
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
