/*
 * Fills rows of the road-test list with LTE records: getView fetches the record by position,
 * recycles or inflates the row with its ViewHolder, colours it by the record's flag and writes
 * TAC, a cell id derived from the CI, the full CI and dBm.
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
 * 路测LTE适配器
 *
 */
public class RoadTestLteAdapter extends CommonAdapter<BaseStationInfo> {

    public RoadTestLteAdapter(Context context, List<BaseStationInfo> datas) {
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
        if (bsInfo.getFlag()==1){
            viewHolder.ll_item.setBackgroundResource(R.drawable.item_selector_three);
        }else{
            viewHolder.ll_item.setBackgroundResource(R.drawable.item_selector_two);
        }
        viewHolder.tv_tac.setText(""+bsInfo.getTac());
        // the cell id shown is the lowest byte of the CI
        String cellid=Integer.toHexString(bsInfo.getCi());
        // A CI from 0 to 15 yields a single hex digit, so the column is set to empty instead;
        // setting it in either branch also clears text left on a recycled row.
        if (cellid!=null && cellid.length()>=2){
            int cellids = Integer.valueOf(cellid.substring(cellid.length() - 2, cellid.length()), 16);
            viewHolder.tv_cellid.setText(""+cellids);
        }else{
            viewHolder.tv_cellid.setText("");
        }
        // The CI column shows the decimal value of the same field the cell id was cut from.
        viewHolder.tv_ci.setText(""+bsInfo.getCi());
        viewHolder.tv_dbm.setText(""+bsInfo.getDbm());
        return convertView;
    }
    // view hoder内部类
    public class ViewHolder {
        private TextView tv_tac,tv_cellid,tv_ci,tv_dbm;
        private LinearLayout ll_item;
        public ViewHolder(View view) {
            tv_tac = (TextView) view.findViewById(R.id.tv_info1);
            tv_cellid = (TextView) view.findViewById(R.id.tv_info2);
            tv_ci = (TextView) view.findViewById(R.id.tv_info3);
            tv_dbm = (TextView) view.findViewById(R.id.tv_info4);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);

        }

    }
}
