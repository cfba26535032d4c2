package cn.com.seldavik.bean;

import java.util.List;

/**
 * @Description: 配置字典项 {name, detail:[…]}
 **/
public class ConfigBean {
    private String name;
    private List<ConfigBean> detail;

    public String getName() {
        return name;
    }

    public List<ConfigBean> getDetail() {
        return detail;
    }
}
