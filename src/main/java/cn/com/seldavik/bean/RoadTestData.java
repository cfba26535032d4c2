/*
 * Holds a list of base-station readings and a list of WLAN readings; both start as empty lists, so
 * the getters return non-null values until a setter replaces a list.
 */
package cn.com.seldavik.bean;

import java.util.ArrayList;
import java.util.List;

public class RoadTestData {
    private List<BaseStationInfo> bsInfos = new ArrayList<BaseStationInfo>();
    private List<WlanInfo> wlanInfos = new ArrayList<WlanInfo>();

    public List<BaseStationInfo> getBsInfos() {
        return bsInfos;
    }

    /**
     * Replaces the list reference outright; passing null makes getBsInfos return null afterwards.
     */
    public void setBsInfos(List<BaseStationInfo> bsInfos) {
        this.bsInfos = bsInfos;
    }

    public List<WlanInfo> getWlanInfos() {
        return wlanInfos;
    }

    public void setWlanInfos(List<WlanInfo> wlanInfos) {
        this.wlanInfos = wlanInfos;
    }
}
