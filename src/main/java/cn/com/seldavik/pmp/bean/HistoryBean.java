/*
 * Mutable row for a history list that mixes records of several kinds, told apart by type. Besides
 * getters and setters, its only logic is compareTo, which orders rows by their time text.
 */
package cn.com.seldavik.pmp.bean;

/**
 * 采集历史条目; 按采集时间(yyyyMMddHHmmss)排序, 最新的在前
 */
public class HistoryBean implements Comparable<HistoryBean> {
    private int id;
    private String title;
    private String subtitle;
    private String time;
    /**
     * 1人员 2手机 3车辆 4案件 5地图标注
     */
    private int type;
    private int isUpload;
    private String zipPath;
    private String idPolice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getIdPolice() {
        return idPolice;
    }

    public void setIdPolice(String idPolice) {
        this.idPolice = idPolice;
    }

    @Override
    public int compareTo(HistoryBean other) {
        // A null time counts as an empty string, which compares lowest and so sorts last.
        String mine = time == null ? "" : time;
        String theirs = other.time == null ? "" : other.time;
        // The arguments are swapped to give newest first. With this time "19" and the other "20",
        // "20".compareTo("19") is positive, so the other comes first. Comparison is character by
        // character, so it matches time order only for strings of equal width.
        return theirs.compareTo(mine);
    }
}
