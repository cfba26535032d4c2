/*
 * Describes one cell reading: the network type, the identifiers for that type, signal, flag,
 * position and capture time. Equality and hashing use only the type and identifiers, so repeated
 * readings of the same cell collapse into one entry in hash-based collections.
 */
package cn.com.seldavik.bean;

import java.io.Serializable;
import java.util.Arrays;

/**
 * @Description: 基站信息，type：1=LTE(tac,ci) 2=GSM(lac,cid) 3=CDMA(bid,nid,sid) 4=WCDMA(lac,cid,psc)
 **/
public class BaseStationInfo implements Serializable {
    private int id;
    /**
     * Selects which identifier group is meaningful. Identifiers the type does not use stay 0 and
     * still take part in equals, so two readings of one type match when their used identifiers
     * match.
     */
    private int type;
    private int bid;
    private int nid;
    private int sid;
    private int tac;
    private int ci;
    private int lac;
    private int cid;
    private int psc;
    private int dbm;
    private int flag;
    private String remark;
    private double longitude;
    private double latitude;
    private String companyAddress;
    private long captureTime;

    /**
     * 同一基站：制式与各标识相同（id、信号、备注不参与比较）
     */
    @Override
    public boolean equals(Object o) {
        // A null argument fails the instanceof check and gives false; subclass instances pass it
        // and are compared on the same fields.
        if (!(o instanceof BaseStationInfo)) {
            return false;
        }
        BaseStationInfo b = (BaseStationInfo) o;
        // Example: two LTE readings with type 1, tac 5, ci 7 and all other identifiers 0 are equal
        // even when dbm, position, flag or captureTime differ.
        return type == b.type && bid == b.bid && nid == b.nid && sid == b.sid && tac == b.tac
                && ci == b.ci && lac == b.lac && cid == b.cid && psc == b.psc;
    }

    /**
     * Hashes exactly the nine fields that equals compares, in a fixed order, so equal objects
     * always share a hash. Changing an identifier while the object is in a HashSet, or is a
     * HashMap key, leaves it filed under the old hash.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{type, bid, nid, sid, tac, ci, lac, cid, psc});
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getTac() {
        return tac;
    }

    public void setTac(int tac) {
        this.tac = tac;
    }

    public int getCi() {
        return ci;
    }

    public void setCi(int ci) {
        this.ci = ci;
    }

    public int getLac() {
        return lac;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getPsc() {
        return psc;
    }

    public void setPsc(int psc) {
        this.psc = psc;
    }

    public int getDbm() {
        return dbm;
    }

    public void setDbm(int dbm) {
        this.dbm = dbm;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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
