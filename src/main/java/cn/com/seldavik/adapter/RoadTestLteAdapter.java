/*
 * Lists LTE base-station readings in the shared four-column row layout: TAC, a cell ID derived
 * from CI, CI itself and dBm. A flag of 1 picks a different background selector from any other
 * value. The background is set on every bind because rows are recycled.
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

public class RoadTestLteAdapter extends CommonAdapter<BaseStationInfo> {

	public RoadTestLteAdapter(Context context, List<BaseStationInfo> datas) {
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
		
		if (bsInfo.getFlag()==1) {
			viewHolder.ll_item.setBackgroundResource(R.drawable.item_selector_three);
		}else{
			viewHolder.ll_item.setBackgroundResource(R.drawable.item_selector_two);
		}
		
		viewHolder.tv_tac.setText(""+bsInfo.getTac());
		
		// The cell ID is the lowest byte of CI, read from its last two hex digits. For example, CI
		// 6699 is "1a2b", and "2b" parses to 43.
		String ciHexStr = Integer.toHexString(bsInfo.getCi());
		// For CI 0 to 15, toHexString yields a single hex digit. In that case the column is
		// cleared to empty rather than left showing a recycled value.
		if (ciHexStr != null && ciHexStr.length() >= 2) {
			int cellid = Integer.valueOf(ciHexStr.substring(ciHexStr.length() - 2, ciHexStr.length()),16);
			viewHolder.tv_cellid.setText(""+cellid);
		}else{
			viewHolder.tv_cellid.setText("");
		}
		
		// Values are appended to "" so setText receives a string, not an int it would take as a
		// resource id.
		viewHolder.tv_ci.setText(""+bsInfo.getCi());
		viewHolder.tv_dbm.setText(""+bsInfo.getDbm());
		return convertView;
	}
	
	
	public  class ViewHolder{
		private TextView tv_tac;
		private TextView tv_cellid;
		private TextView tv_ci;
		private TextView tv_dbm;
		private LinearLayout ll_item;
		
		public ViewHolder(View view){
			tv_tac =(TextView) view.findViewById(R.id.tv_info1);
			tv_cellid =(TextView) view.findViewById(R.id.tv_info2);
			tv_ci =(TextView) view.findViewById(R.id.tv_info3);
			tv_dbm =(TextView) view.findViewById(R.id.tv_info4);
			ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
		}

	}
}
