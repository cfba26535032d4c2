/*
 * Binds a list of WlanInfo items to rows of a shared list-row layout. Each row view is reused
 * through a ViewHolder kept in the view's tag. The holder is built once per inflated row and sets
 * the column widths. getView then fills in the SSID, AP MAC and level on every call and hides the
 * fourth column.
 */
package cn.com.seldavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.seldavik.bean.WlanInfo;
import cn.com.seldavik.roadtest.R;

import java.util.List;

public class RoadTestWlanAdapter extends CommonAdapter<WlanInfo> {
    public RoadTestWlanAdapter(Context context, List<WlanInfo> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        WlanInfo result = datas.get(position);
        // Only a newly inflated row builds a holder. A recycled row already carries its holder in
        // the tag, so the view lookups and weight changes run once per row view, not once per
        // item.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.roadtest_lv_item_bsinfo, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 背景替换
        if (result.getFlag() == 1) {
            viewHolder.ll_item.setBackgroundResource(R.drawable.item_selector_three);
        } else {
            viewHolder.ll_item.setBackgroundResource(R.drawable.item_selector_two);
        }
        viewHolder.tv_ssid.setText(result.getSsid());
        viewHolder.tv_bssid.setText(result.getApMac());
        // Appending "" turns the level into a String, so setText shows it as text.
        viewHolder.tv_strength.setText(result.getLevel() + "");
        // 隐藏第四列
        viewHolder.tv_info4.setVisibility(View.GONE);
        return convertView;
    }

    public class ViewHolder {
        private LinearLayout ll_item;
        private TextView tv_ssid;
        private TextView tv_bssid;
        private TextView tv_strength;
        private TextView tv_info4;

        /**
         * The casts to LinearLayout.LayoutParams assume each of the three text views sits directly
         * in a LinearLayout.
         */
        public ViewHolder(View view) {
            tv_ssid = (TextView) view.findViewById(R.id.tv_info1);
            tv_bssid = (TextView) view.findViewById(R.id.tv_info2);
            tv_strength = (TextView) view.findViewById(R.id.tv_info3);
            tv_info4 = (TextView) view.findViewById(R.id.tv_info4);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            //调整文字的占比，这里共设置为5等分
            LinearLayout.LayoutParams tv_ssidParam = (LinearLayout.LayoutParams) tv_ssid.getLayoutParams();
            // The weights 2, 2 and 1 split the spare width five ways. For example, on a 500 px
            // wide row with no fixed widths, SSID and BSSID get 200 px each and strength gets 100
            // px.
            tv_ssidParam.weight = 2;
            tv_ssid.setLayoutParams(tv_ssidParam);
            LinearLayout.LayoutParams tv_bssidParam = (LinearLayout.LayoutParams) tv_bssid.getLayoutParams();
            tv_bssidParam.weight = 2;
            tv_bssid.setLayoutParams(tv_bssidParam);
            LinearLayout.LayoutParams tv_strengthParam = (LinearLayout.LayoutParams) tv_strength.getLayoutParams();
            tv_strengthParam.weight = 1;
            tv_strength.setLayoutParams(tv_strengthParam);
        }
    }
}
