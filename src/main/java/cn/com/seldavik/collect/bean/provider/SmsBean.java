/*
 * Carries one SMS record as six String fields with getters and setters and no logic of its own.
 * Every value, including the time, SIM identifier and message type, is text, so whoever fills the
 * bean picks the format and whoever reads it must parse it back. A fresh bean has every field
 * null.
 */
package cn.com.seldavik.collect.bean.provider;

public class SmsBean {
    private String Name;            //名称
    private String SMSTime;         //发送/接收时间
    private String PhoneNumber;     //发送/接收电话/对方电话
    private String SimId;           //所在的SIM卡
    private String SMSType;         //信息类型
    private String Content;         //信息内容

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSMSTime() {
        return SMSTime;
    }

    public void setSMSTime(String SMSTime) {
        this.SMSTime = SMSTime;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getSimId() {
        return SimId;
    }

    public void setSimId(String simId) {
        SimId = simId;
    }

    public String getSMSType() {
        return SMSType;
    }

    public void setSMSType(String SMSType) {
        this.SMSType = SMSType;
    }
}
