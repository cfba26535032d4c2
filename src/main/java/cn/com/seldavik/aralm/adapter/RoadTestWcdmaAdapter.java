/*
 * Fills rows of the road-test list with WCDMA records: getView fetches the record by position,
 * recycles or inflates the row with its ViewHolder, colours it by the record's flag and writes
 * LAC, CID, PSC and dBm into the four columns.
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
 * 路测WCDMA适配器
 *
 */
public class RoadTestWcdmaAdapter extends CommonAdapter<BaseStationInfo> {

    public RoadTestWcdmaAdapter(Context context, List<BaseStationInfo> datas) {
        super(context, datas);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseStationInfo bsInfo=datas.get(position);
        ViewHolder viewHolder=null;
        // The holder is created once per inflated row and read back from the tag on reuse, so the
        // layout has to contain every id the holder looks up or its fields stay null.
        if (convertView==null){
            convertView = inflater.inflate(R.layout.roadtest_lv_item_bsinfo,parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (bsInfo.getFlag()==1){
            viewHolder.ll_item.setBackgroundResource(R.drawable.item_selector_three);
        }else{
            viewHolder.ll_item.setBackgroundResource(R.drawable.item_selector_two);
        }
        // Each int goes through string concatenation so setText does not treat it as a resource
        // ID; all four columns are rewritten so recycled rows keep no old values.
        viewHolder.tv_lac.setText(""+bsInfo.getLac());
        viewHolder.tv_cid.setText(""+bsInfo.getCid());
        viewHolder.tv_psc.setText(""+bsInfo.getPsc());
        viewHolder.tv_dbm.setText(""+bsInfo.getDbm());
        return convertView;
    }
    // view hoder内部类
    public class ViewHolder {
        private TextView tv_lac,tv_cid,tv_psc,tv_dbm;
        private LinearLayout ll_item;
        public ViewHolder(View view) {
            tv_lac = (TextView) view.findViewById(R.id.tv_info1);
            tv_cid = (TextView) view.findViewById(R.id.tv_info2);
            tv_psc = (TextView) view.findViewById(R.id.tv_info3);
            tv_dbm = (TextView) view.findViewById(R.id.tv_info4);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);

        }

    }
}
