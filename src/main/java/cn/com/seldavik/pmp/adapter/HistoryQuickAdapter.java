/*
 * Binds HistoryBean rows into the list_history layout for a BaseQuickAdapter. Each row gets a
 * title, a subtitle and a time formatted by DateUtils.getDataToLong. It also gets an icon picked
 * from the record type and an upload marker.
 */
package cn.com.seldavik.pmp.adapter;

import android.support.annotation.Nullable;

import cn.com.seldavik.pmp.R;
import cn.com.seldavik.pmp.bean.HistoryBean;
import cn.com.seldavik.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Describe:历史列表
 */

public class HistoryQuickAdapter extends BaseQuickAdapter<HistoryBean, BaseViewHolder> {

    public HistoryQuickAdapter(@Nullable List<HistoryBean> data) {
        super(R.layout.list_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryBean item) {
        // Appending "" turns each value, null included, into a String for setText.
        helper.setText(R.id.tv_history_title, item.getTitle()+"");
        helper.setText(R.id.tv_history_subtitle, item.getSubtitle()+"");
        helper.setText(R.id.tv_history_datatime, DateUtils.getDataToLong(item.getTime())+"");
        // Type codes match HistoryFragment: 1 person, 2 phone, 3 car, 4 case, 5 map tag; any other
        // value sets no icon.
        if (item.getType()==1){
            helper.setImageResource(R.id.img_history_icon, R.mipmap.icon_history_person);
        }
        else if (item.getType()==2){
            helper.setImageResource(R.id.img_history_icon, R.mipmap.icon_history_phone);
        }else if (item.getType()==3){
            helper.setImageResource(R.id.img_history_icon, R.mipmap.icon_history_car);
        }else if (item.getType()==4){
            helper.setImageResource(R.id.img_history_icon, R.mipmap.icon_history_case);
        }else if (item.getType()==5){
            helper.setImageResource(R.id.img_history_icon, R.mipmap.icon_history_map);
        }

        // The marker shows only when isUpload is exactly 1; every other value hides it.
        if (item.getIsUpload()==1){
            helper.setVisible(R.id.img_history_isupload,true);
        }else{
            helper.setVisible(R.id.img_history_isupload,false);

        }

    }
}
