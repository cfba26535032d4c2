/*
 * Carries one call-log record as five String fields (caller name, call time, phone number,
 * duration and call type) with plain getters and setters. Time and duration are text too, so any
 * parsing or formatting happens in the code that fills or reads the bean.
 */
package cn.com.seldavik.collect.bean.provider;

public class CallLogBean {
    private String Name;
    private String CallTime;
    private String PhoneNumber;
    private String  Duration;
    private String CallType;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCallTime() {
        return CallTime;
    }

    public void setCallTime(String callTime) {
        CallTime = callTime;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getCallType() {
        return CallType;
    }

    public void setCallType(String callType) {
        CallType = callType;
    }
}
