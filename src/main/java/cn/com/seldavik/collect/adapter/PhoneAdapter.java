/*
 * List adapter that shows each PhoneBean in the platform's two-line row: the value from getMsisdn
 * on top and getImeiEsnMeid below.
 */
package cn.com.seldavik.collect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.seldavik.adapter.CommonAdapter;
import cn.com.seldavik.collect.bean.PhoneBean;

import java.util.List;

/**
 * 已添加的手机：手机号与IMEI
 */
public class PhoneAdapter extends CommonAdapter<PhoneBean> {

    public PhoneAdapter(Context context, List<PhoneBean> phoneBeans) {
        super(context, phoneBeans);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in; otherwise the old row's two
        // text views are overwritten.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        PhoneBean phoneBean = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(phoneBean.getMsisdn());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(phoneBean.getImeiEsnMeid());
        return convertView;
    }
}
