package cn.com.seldavik.collect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.seldavik.collect.bean.PhoneBean;

import java.util.List;

/**
 * 已添加的手机：手机号与IMEI
 */
public class PhoneAdapter extends BaseAdapter {
    private Context context;
    private List<PhoneBean> phoneBeans;

    public PhoneAdapter(Context context, List<PhoneBean> phoneBeans) {
        this.context = context;
        this.phoneBeans = phoneBeans;
    }

    @Override
    public int getCount() {
        return phoneBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return phoneBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        PhoneBean phoneBean = phoneBeans.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(phoneBean.getMsisdn());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(phoneBean.getImeiEsnMeid());
        return convertView;
    }
}
