/*
 * Models the ranking filters as a two-level tree: each Cycle is a time period, shown in a wheel
 * picker by its name, and holds the Region ranking types that can be chosen under it. Fields are
 * filled only by reflection.
 */
package cn.com.seldavik.pmp.bean;

import com.seldavik.wheelview.interfaces.IPickerViewData;

import java.util.List;

/**
 * 排名筛选项 (assets/ranking.json): 时间周期 x 排名类型
 */
public class RankChoice {
    private List<Cycle> cycle;

    public List<Cycle> getCycle() {
        return cycle;
    }

    public static class Cycle implements IPickerViewData {
        private String name;
        private List<Region> region;

        @Override
        public String getPickerViewText() {
            // The picker shows this text as it is; it is null if the source had no name.
            return name;
        }

        public List<Region> getRegion() {
            return region;
        }
    }

    public static class Region {
        private String typeName;

        public String getTypeName() {
            return typeName;
        }
    }
}
