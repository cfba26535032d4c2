/*
 * Read-only result of a person lookup: identity fields, a check-form flag and a list of entry and
 * exit Track records that sort newest first by capture-time text.
 */
package cn.com.seldavik.collect.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 社区防疫登记人员，queryPersonByIdCard 的返回结果
 */
public class PersonRegisterBean implements Serializable {
    private String id;
    private String certificateCode;
    private String name;
    private String sexCode;
    private String nation;
    private String birth;
    private String isCheck;//0：未填写体检表，1：已填写
    /**
     * Null unless the source data supplies records, so a caller that sorts or iterates it must
     * check first.
     */
    private List<Track> entranceOutRecordVoList;

    public String getId() {
        return id;
    }

    public String getCertificateCode() {
        return certificateCode;
    }

    public String getName() {
        return name;
    }

    public String getSexCode() {
        return sexCode;
    }

    public String getNation() {
        return nation;
    }

    public String getBirth() {
        return birth;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public List<Track> getEntranceOutRecordVoList() {
        return entranceOutRecordVoList;
    }

    /**
     * 出入记录，字段同 saveTrack 提交的内容；按采集时间倒序排列
     */
    public static class Track implements Serializable, Comparable<Track> {
        private String temperature;
        private String address;
        private String isOrOut;
        private String captureTime;

        public String getTemperature() {
            return temperature;
        }

        public String getAddress() {
            return address;
        }

        public String getIsOrOut() {
            return isOrOut;
        }

        public String getCaptureTime() {
            return captureTime;
        }

        @Override
        public int compareTo(Track o) {
            // Compares the other record against this one to reverse the natural order, and
            // String.valueOf turns a null time into "null" instead of throwing. The comparison is
            // on text: "200" sorts before "100", but "9" also sorts before "10", so times need one
            // fixed-width format.
            return String.valueOf(o.captureTime).compareTo(String.valueOf(captureTime));
        }
    }
}
