/*
 * Plain mutable holder pairing a police ID string with a visit type string, exposed through
 * getters and setters that do no validation and set no defaults.
 */
package cn.com.seldavik.bean;

public class AccountBean {
    /**
     * 警号
     */
    private String idPolice;
    /**
     * 走访类型
     */
    private String visitType;

    public String getIdPolice() {
        return idPolice;
    }

    public void setIdPolice(String idPolice) {
        this.idPolice = idPolice;
    }

    public String getVisitType() {
        return visitType;
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }
}
