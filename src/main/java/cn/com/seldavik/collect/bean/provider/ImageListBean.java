/*
 * Describes one photo: its name, type, file path, creation date, shooting longitude and latitude,
 * and an MD5 check value, plus an int Id and a ReMake text. Coordinates and dates are Strings
 * while Size is a long, so callers convert them as they need.
 */
package cn.com.seldavik.collect.bean.provider;

public class ImageListBean {
    private int Id;
    private String ReMake;
    private String Name;                //照片名称
    private String Type;                //照片类型
    private String FilePath;           //文件路径
    private long Size;                  //照片尺寸
    private String CreatDate;           //照片创建日期
    private String Longitude;           //拍摄时的经度
    private String Latitude;            //拍摄时的纬度
    private String MD5;                 //照片的MD5校验值

    /**
     * Leaves every String field null and Id and Size at 0, for callers that fill the bean through
     * setters.
     */
    public ImageListBean() {}

    /**
     * Sets all ten fields at once from positional arguments; because longitude and latitude are
     * both Strings, swapping them still compiles but stores each in the other's field.
     */
    public ImageListBean(int id, String reMake, String name, String type, String filePath, long size, String creatDate, String longitude, String latitude, String md5) {
        this.Id = id;
        this.ReMake = reMake;
        this.Name = name;
        this.Type = type;
        this.FilePath = filePath;
        this.Size = size;
        this.CreatDate = creatDate;
        this.Longitude = longitude;
        this.Latitude = latitude;
        this.MD5 = md5;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getReMake() {
        return ReMake;
    }

    public void setReMake(String reMake) {
        ReMake = reMake;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public long getSize() {
        return Size;
    }

    public void setSize(long size) {
        Size = size;
    }

    public String getCreatDate() {
        return CreatDate;
    }

    public void setCreatDate(String creatDate) {
        CreatDate = creatDate;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }
}
