/*
 * Read-only holder for the latest-version reply: with no setters or constructor, its fields stay 0
 * or null unless a reflective parser fills them.
 */
package cn.com.seldavik.pmp.bean;

/**
 * 版本信息 (getMaxVersion)
 */
public class AppInfoBean {
    private int versionCode;
    /**
     * 版本名, 也是下载文件名
     */
    private String version;
    /**
     * "1" 强制更新
     */
    private String forceUpdate;
    private String explain;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersion() {
        return version;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public String getExplain() {
        return explain;
    }
}
