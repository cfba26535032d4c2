/*
 * Holds one saved Wi-Fi network entry: an Id, SSID, stored password, last-join time, channel, MAC
 * and security mode, with getters and setters only. Every field except SecurityModeID is a String,
 * and a new instance starts with all of them null.
 */
package cn.com.seldavik.collect.bean.provider;

public class WifiBean {
    private String Id;
    private String SSID;
    private String Password;
    private String LastJoin;
    private String Channel;
    /**
     * SecurityMode is a text value and SecurityModeID a separate int; nothing in this class keeps
     * the two in step, so a caller that sets one must set the other.
     */
    private String SecurityMode;
    private int SecurityModeID;
    private String MAC;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getLastJoin() {
        return LastJoin;
    }

    public void setLastJoin(String lastJoin) {
        LastJoin = lastJoin;
    }

    public String getChannel() {
        return Channel;
    }

    public void setChannel(String channel) {
        Channel = channel;
    }

    public String getSecurityMode() {
        return SecurityMode;
    }

    public void setSecurityMode(String securityMode) {
        SecurityMode = securityMode;
    }

    public int getSecurityModeID() {
        return SecurityModeID;
    }

    public void setSecurityModeID(int securityModeID) {
        SecurityModeID = securityModeID;
    }

    public String getMAC() {
        return MAC;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }
}
