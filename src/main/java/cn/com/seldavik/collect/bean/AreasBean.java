/*
 * Region node whose children list holds the next level down; getPickerViewText supplies name so
 * the wheel picker can show each level.
 */
package cn.com.seldavik.collect.bean;

import com.seldavik.wheelview.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.List;

/**
 * 地区（省/市/区）节点，读自 Area_code.txt
 */
public class AreasBean implements Serializable, IPickerViewData {
    private String name;
    private List<AreasBean> children;

    public String getName() {
        return name;
    }

    public List<AreasBean> getChildren() {
        return children;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
