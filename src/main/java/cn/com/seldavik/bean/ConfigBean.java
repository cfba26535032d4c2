/*
 * Dictionary entry whose detail list holds child entries of the same type, forming a tree;
 * getPickerViewText supplies name so the wheel picker can show each entry.
 */
package cn.com.seldavik.bean;

import com.seldavik.wheelview.interfaces.IPickerViewData;

import java.util.List;

/**
 * @Description: 配置字典项 {name, detail:[…]}；在选择器中显示 name
 **/
public class ConfigBean implements IPickerViewData {
    private String name;
    private List<ConfigBean> detail;

    public String getName() {
        return name;
    }

    public List<ConfigBean> getDetail() {
        return detail;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
