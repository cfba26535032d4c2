/*
 * Holds one page of an honour ranking as read from a response. PageInfo carries the paging
 * numbers, Data carries the ranked rows plus the caller's own row, and OWR is one row of
 * per-category counts. Every field is private and has only a getter, with no setters or
 * constructors, so values can only be filled in by reflection, for example by a JSON mapper. Any
 * nested object or list the input omits stays null, and omitted ints read 0.
 */
package cn.com.seldavik.pmp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 荣誉排名 (queryCollectByType)
 */
public class HonorInfo {
    private PageInfo pageInfo;
    private Data data;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public Data getData() {
        return data;
    }

    /**
     * Paging numbers of the ranking query; all three read 0 when the response leaves them out.
     */
    public static class PageInfo {
        private int pageSize;
        private int pageNum;
        private int total;

        public int getPageSize() {
            return pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public int getTotal() {
            return total;
        }
    }

    public static class Data {
        /**
         * Ranked rows of the current page; null rather than empty when the input has no such list.
         */
        private List<OWR> honourList;
        /**
         * 自己(或本部门)的排名
         */
        private OWR owr;

        public List<OWR> getHonourList() {
            return honourList;
        }

        public OWR getOwr() {
            return owr;
        }
    }

    /**
     * Serializable, so a row can be put into an Intent or Bundle extra as it is.
     */
    public static class OWR implements Serializable {
        private int rank;
        private String name;
        private String department;
        private int allCount;
        private int personNum;
        private int carNum;
        private int caseNum;
        private int mapNum;
        private int phoneNum;
        private int bsNum;
        private int wifiNum;

        public int getRank() {
            return rank;
        }

        public String getName() {
            return name;
        }

        public String getDepartment() {
            return department;
        }

        public int getAllCount() {
            return allCount;
        }

        public int getPersonNum() {
            return personNum;
        }

        public int getCarNum() {
            return carNum;
        }

        public int getCaseNum() {
            return caseNum;
        }

        public int getMapNum() {
            return mapNum;
        }

        public int getPhoneNum() {
            return phoneNum;
        }

        public int getBsNum() {
            return bsNum;
        }

        public int getWifiNum() {
            return wifiNum;
        }
    }
}
