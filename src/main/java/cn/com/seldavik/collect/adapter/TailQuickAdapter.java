/*
 * Binds entry and exit records to a two-line row through the quick-adapter library: direction and
 * temperature on top, then capture time and place.
 */
package cn.com.seldavik.collect.adapter;

import cn.com.seldavik.collect.bean.PersonRegisterBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 社区防疫出入记录：进出状态与体温，采集时间与地点
 */
public class TailQuickAdapter extends BaseQuickAdapter<PersonRegisterBean.Track, BaseViewHolder> {

    public TailQuickAdapter(List<PersonRegisterBean.Track> data) {
        super(android.R.layout.simple_list_item_2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonRegisterBean.Track item) {
        helper.setText(android.R.id.text1, item.getIsOrOut() + "  " + item.getTemperature());
        // Only address has a null guard; a null direction, temperature or time prints as the text
        // null.
        helper.setText(android.R.id.text2, item.getCaptureTime() + "  " + (item.getAddress() == null ? "" : item.getAddress()));
    }
}
