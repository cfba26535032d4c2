/*
 * Read-only holder for one banner image: a status flag and the image source path.
 */
package cn.com.seldavik.pmp.bean;

/**
 * 首页轮播图 (getBannerList)
 */
public class BannerBean {
    /**
     * "1" 显示
     */
    private String status;
    private String sourcePath;

    public String getStatus() {
        return status;
    }

    public String getSourcePath() {
        return sourcePath;
    }
}
