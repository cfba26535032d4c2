/*
 * Lists GSM base-station readings in the four-column row layout that the CDMA, LTE and WCDMA
 * adapters also use. LAC, CID and dBm fill the first three columns, and the fourth is hidden. A
 * flag of 1 selects one background selector, and any other value selects the other.
 */
package cn.com.seldavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.seldavik.bean.BaseStationInfo;
import cn.com.seldavik.roadtest.R;

import java.util.List;

public class RoadTestGsmAdapter extends CommonAdapter<BaseStationInfo> {

	public RoadTestGsmAdapter(Context context, List<BaseStationInfo> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseStationInfo bsInfo = datas.get(position);
		ViewHolder  viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.roadtest_lv_item_bsinfo, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The background is set in both branches, so a recycled row drops the previous item's
		// choice.
		if (bsInfo.getFlag()==1) {
			viewHolder.ll_item.setBackgroundResource(R.drawable.item_selector_three);
		}else{
			viewHolder.ll_item.setBackgroundResource(R.drawable.item_selector_two);
		}
		
		// Values are joined to "" so setText receives text rather than an int, which it would
		// treat as a resource id.
		viewHolder.tv_lac.setText(""+bsInfo.getLac());
		viewHolder.tv_cid.setText(""+bsInfo.getCid());
		viewHolder.tv_dbm.setText(""+bsInfo.getDbm());
		// INVISIBLE keeps the fourth column's space in the layout, so the row keeps the same shape
		// as the other adapters' rows.
		viewHolder.tv_info4.setVisibility(View.INVISIBLE);
		
		return convertView;
	}
	
	
	public  class ViewHolder{
		private TextView tv_lac;
		private TextView tv_cid;
		private TextView tv_dbm;
		private TextView tv_info4;
		private LinearLayout ll_item;
		
		public ViewHolder(View view){
			tv_lac =(TextView) view.findViewById(R.id.tv_info1);
			tv_cid =(TextView) view.findViewById(R.id.tv_info2);
			tv_dbm =(TextView) view.findViewById(R.id.tv_info3);
			tv_info4 =(TextView) view.findViewById(R.id.tv_info4);
			ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
		}

	}
}
