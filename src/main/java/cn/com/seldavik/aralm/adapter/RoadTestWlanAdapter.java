/*
 * Fills rows of the road-test list with WLAN access points rather than base stations: getView
 * fetches the entry by position, recycles or inflates the row, colours it by the entry's flag and
 * writes SSID, AP MAC and signal level. The holder also changes column weights, so these rows are
 * laid out differently from the cellular ones.
 */
package cn.com.seldavik.aralm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.seldavik.adapter.CommonAdapter;
import cn.com.seldavik.aralm.R;
import cn.com.seldavik.bean.WlanInfo;

import java.util.List;

/**
 * 路测WLAN适配器
 *
 */
public class RoadTestWlanAdapter extends CommonAdapter<WlanInfo> {

    public RoadTestWlanAdapter(Context context, List<WlanInfo> datas) {
        super(context, datas);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WlanInfo wlanInfo=datas.get(position);
        ViewHolder viewHolder=null;
        if (convertView==null){
            convertView = inflater.inflate(R.layout.roadtest_lv_item_bsinfo,parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (wlanInfo.getFlag()==1){
            viewHolder.ll_item.setBackgroundResource(R.drawable.item_selector_three);
        }else{
            viewHolder.ll_item.setBackgroundResource(R.drawable.item_selector_two);
        }
        // SSID and MAC are already strings and go to setText directly; only the int level needs
        // string conversion.
        viewHolder.tv_ssid.setText(wlanInfo.getSsid());
        viewHolder.tv_bssid.setText(wlanInfo.getApMac());
        viewHolder.tv_strength.setText(""+wlanInfo.getLevel());
        // GONE, unlike INVISIBLE, frees the fourth column's space for the three remaining columns.
        viewHolder.tv_info4.setVisibility(View.GONE);
        return convertView;
    }
    // view hoder内部类
    public class ViewHolder {
        private TextView tv_ssid,tv_bssid,tv_strength,tv_info4;
        private LinearLayout ll_item;
        public ViewHolder(View view) {
            tv_ssid = (TextView) view.findViewById(R.id.tv_info1);
            tv_bssid = (TextView) view.findViewById(R.id.tv_info2);
            tv_strength = (TextView) view.findViewById(R.id.tv_info3);
            tv_info4 = (TextView) view.findViewById(R.id.tv_info4);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            // The cast assumes the columns sit directly in a LinearLayout; weights 2, 2 and 1 give
            // the SSID and MAC columns each twice the share of the level column, and since this
            // runs only when a row is inflated, recycled rows keep these weights.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_ssid.getLayoutParams();
            layoutParams.weight=2;
            tv_ssid.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) tv_bssid.getLayoutParams();
            layoutParams2.weight=2;
            tv_bssid.setLayoutParams(layoutParams2);
            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) tv_strength.getLayoutParams();
            layoutParams3.weight=1;
            tv_strength.setLayoutParams(layoutParams3);

        }

    }
}
