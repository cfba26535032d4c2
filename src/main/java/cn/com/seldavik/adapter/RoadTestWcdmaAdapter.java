/*
 * Lists WCDMA base-station readings in the shared four-column row layout: LAC, CID, PSC and dBm.
 * The data list and inflater come from CommonAdapter. Rows with flag 1 use a different background
 * selector. The holder binds the four values to the layout's generic info1 to info4 ids in that
 * order.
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

public class RoadTestWcdmaAdapter extends CommonAdapter<BaseStationInfo> {

	public RoadTestWcdmaAdapter(Context context, List<BaseStationInfo> datas) {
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
		
		// Setting the background in both branches keeps a recycled row from showing the previous
		// item's selector.
		if (bsInfo.getFlag()==1) {
			viewHolder.ll_item.setBackgroundResource(R.drawable.item_selector_three);
		}else{
			viewHolder.ll_item.setBackgroundResource(R.drawable.item_selector_two);
		}
		
		// Values are appended to "" so setText gets a string, since an int argument would be taken
		// as a resource id.
		viewHolder.tv_lac.setText(""+bsInfo.getLac());
		viewHolder.tv_cid.setText(""+bsInfo.getCid());
		viewHolder.tv_psc.setText(""+bsInfo.getPsc());
		viewHolder.tv_dbm.setText(""+bsInfo.getDbm());
		return convertView;
	}
	
	
	public  class ViewHolder{
		private TextView tv_lac;
		private TextView tv_cid;
		private TextView tv_psc;
		private TextView tv_dbm;
		private LinearLayout ll_item;
		
		public ViewHolder(View view){
			tv_lac =(TextView) view.findViewById(R.id.tv_info1);
			tv_cid =(TextView) view.findViewById(R.id.tv_info2);
			tv_psc =(TextView) view.findViewById(R.id.tv_info3);
			tv_dbm =(TextView) view.findViewById(R.id.tv_info4);
			ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
		}

	}
}
