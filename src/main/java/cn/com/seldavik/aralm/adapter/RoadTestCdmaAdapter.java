/*
 * Fills rows of the road-test list with CDMA base-station records: getView takes the record at the
 * given position, reuses a recycled row through the ViewHolder in its tag or inflates one, sets
 * the background from the record's flag and writes BID, SID, NID and dBm into four columns.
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
 * 路测CDMA适配器
 *
 */
public class RoadTestCdmaAdapter extends CommonAdapter<BaseStationInfo> {

    public RoadTestCdmaAdapter(Context context, List<BaseStationInfo> datas) {
        super(context, datas);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseStationInfo bsInfo=datas.get(position);
        ViewHolder viewHolder=null;
        // Only a row with nothing to recycle is inflated; storing its holder as the tag lets later
        // reuse skip the findViewById lookups.
        if (convertView==null){
            convertView = inflater.inflate(R.layout.roadtest_lv_item_bsinfo,parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The background is set on each call because a recycled row may still show the drawable
        // chosen for another record.
        if (bsInfo.getFlag()==1){
            viewHolder.ll_item.setBackgroundResource(R.drawable.item_selector_three);
        }else{
            viewHolder.ll_item.setBackgroundResource(R.drawable.item_selector_two);
        }
        // Concatenating with an empty string passes a String, since setText with a bare int would
        // treat it as a resource ID.
        viewHolder.tv_bid.setText(""+bsInfo.getBid());
        viewHolder.tv_sid.setText(""+bsInfo.getSid());
        viewHolder.tv_nid.setText(""+bsInfo.getNid());
        viewHolder.tv_dbm.setText(""+bsInfo.getDbm());
        return convertView;
    }
    // view hoder内部类
    public class ViewHolder {
        private TextView tv_bid,tv_sid,tv_nid,tv_dbm;
        private LinearLayout ll_item;
        public ViewHolder(View view) {
            tv_bid = (TextView) view.findViewById(R.id.tv_info1);
            tv_sid = (TextView) view.findViewById(R.id.tv_info2);
            tv_nid = (TextView) view.findViewById(R.id.tv_info3);
            tv_dbm = (TextView) view.findViewById(R.id.tv_info4);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
        }

    }
}
