/*
 * Lists CDMA base-station readings in a four-column row layout, showing BID, SID, NID and signal
 * strength in dBm. The data list and inflater come from CommonAdapter. Rows whose flag is 1 get a
 * different background selector from all other rows.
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

public class RoadTestCdmaAdapter extends CommonAdapter<BaseStationInfo> {

	public RoadTestCdmaAdapter(Context context, List<BaseStationInfo> datas) {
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
		// Both branches set a background, so a recycled row never keeps the background of its
		// previous item.
		if (bsInfo.getFlag()==1) {
			viewHolder.ll_item.setBackgroundResource(R.drawable.item_selector_three);
		}else{
			viewHolder.ll_item.setBackgroundResource(R.drawable.item_selector_two);
		}
		// Concatenating with "" turns each number into a string. An int passed straight to setText
		// would be read as a string resource id instead.
		viewHolder.tv_bid.setText(""+bsInfo.getBid());
		viewHolder.tv_sid.setText(""+bsInfo.getSid());
		viewHolder.tv_nid.setText(""+bsInfo.getNid());
		viewHolder.tv_dbm.setText(""+bsInfo.getDbm());
		return convertView;
	}
	
	
	public  class ViewHolder{
		private TextView tv_bid;
		private TextView tv_sid;
		private TextView tv_nid;
		private TextView tv_dbm;
		private LinearLayout ll_item;
		
		public ViewHolder(View view){
			tv_bid =(TextView) view.findViewById(R.id.tv_info1);
			tv_sid =(TextView) view.findViewById(R.id.tv_info2);
			tv_nid =(TextView) view.findViewById(R.id.tv_info3);
			tv_dbm =(TextView) view.findViewById(R.id.tv_info4);
			ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
		}

	}
}
