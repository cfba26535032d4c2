/*
 * Fills rows of the road-test list with GSM base-station records in the same four-column layout as
 * the other network types: getView fetches the record by position, recycles or inflates the row
 * with its ViewHolder, colours it by the record's flag and writes LAC, CID and dBm into the first
 * three columns.
 */
package cn.com.seldavik.aralm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.seldavik.adapter.CommonAdapter;
import cn.com.seldavik.aralm.R;
import cn.com.seldavik.bean.BaseStationInfo;

import java.util.List;

/**
 * 路测GSM适配器
 *
 */
public class RoadTestGsmAdapter extends CommonAdapter<BaseStationInfo> {

    public RoadTestGsmAdapter(Context context, List<BaseStationInfo> datas) {
        super(context, datas);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseStationInfo bsInfo=datas.get(position);
        ViewHolder viewHolder=null;
        if (convertView==null){
            convertView = inflater.inflate(R.layout.roadtest_lv_item_bsinfo,parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Flag value 1 gets item_selector_three and any other value item_selector_two; both
        // branches set it so recycled rows never keep an old background.
        if (bsInfo.getFlag()==1){
            viewHolder.ll_item.setBackgroundResource(R.drawable.item_selector_three);
        }else{
            viewHolder.ll_item.setBackgroundResource(R.drawable.item_selector_two);
        }
        // String concatenation keeps setText from reading the int as a resource ID.
        viewHolder.tv_lac.setText(""+bsInfo.getLac());
        viewHolder.tv_cid.setText(""+bsInfo.getCid());
        viewHolder.tv_dbm.setText(""+bsInfo.getDbm());
        // GSM has only three values, so the fourth column is hidden with INVISIBLE, which still
        // keeps its space and leaves the other three columns where they are.
        viewHolder.tv_info4.setVisibility(View.INVISIBLE);
        return convertView;
    }
    // view hoder内部类
    public class ViewHolder {
        private TextView tv_lac,tv_cid,tv_dbm,tv_info4;
        private LinearLayout ll_item;
        public ViewHolder(View view) {
            tv_lac = (TextView) view.findViewById(R.id.tv_info1);
            tv_cid = (TextView) view.findViewById(R.id.tv_info2);
            tv_dbm = (TextView) view.findViewById(R.id.tv_info3);
            tv_info4 = (TextView) view.findViewById(R.id.tv_info4);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);

        }

    }
}
