package cn.com.seldavik.collect.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 地区（省/市/区）节点，读自 Area_code.txt
 */
public class AreasBean implements Serializable {
    private String name;
    private List<AreasBean> children;

    public String getName() {
        return name;
    }

    public List<AreasBean> getChildren() {
        return children;
    }
}
