/*
 * Holds driving-licence fields as plain text, plus an id, a relation id and an upload flag.
 * DriversLicenseActivity passes it in and out under the "dldata" extra and saves it, and CarBean
 * embeds it as driversLicenseInfo.
 */
package cn.com.seldavik.collect.bean;

import java.io.Serializable;

/**
 * @Description: 驾驶证信息（以 Gson 文本存于 T_CAR.FDRIVERSLICENSEINFO，字段改名会使已存数据失效；本地表 T_CERTIFICATE）
 **/
public class DriversLicenseBean implements Serializable {
    private int id;
    private String relationId;
    /**
     * The only field DriversLicenseActivity requires before saving.
     */
    private String certificateCode;
    private String name;
    /**
     * Holds one of the codes in DriversLicenseActivity.SEX_CODES, or null when no gender was
     * picked.
     */
    private String sexcode;
    /**
     * birth, validStart and validEnd are free text, so nothing parses or validates them and the
     * form input is stored as typed.
     */
    private String birth;
    private String address;
    private String certification;
    private String carType;
    /**
     * validStart and validEnd are independent strings, and no order between them is enforced.
     */
    private String validStart;
    private String validEnd;
    /**
     * DriversLicenseActivity resets this to 0 on every save.
     */
    private int isUpload;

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

    public String getSexcode() {
        return sexcode;
    }

    public void setSexcode(String sexcode) {
        this.sexcode = sexcode;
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

    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getValidStart() {
        return validStart;
    }

    public void setValidStart(String validStart) {
        this.validStart = validStart;
    }

    public String getValidEnd() {
        return validEnd;
    }

    public void setValidEnd(String validEnd) {
        this.validEnd = validEnd;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }
}
