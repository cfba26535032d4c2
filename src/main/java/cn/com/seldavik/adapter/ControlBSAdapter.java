/*
 * Shows control base stations in a list, one row per BaseStationInfo, using the data list and
 * inflater held by CommonAdapter. getView chooses labels and values by the station's type code: 1
 * is LTE, 2 GSM, 3 CDMA and 4 WCDMA. Each of the three columns gets a caption, a newline and a
 * number. The remark line is shown only when the station has a remark.
 */
package cn.com.seldavik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.seldavik.bean.BaseStationInfo;
import cn.com.seldavik.roadtest.R;

import java.util.List;

public class ControlBSAdapter extends CommonAdapter<BaseStationInfo> {

	public ControlBSAdapter(Context context, List<BaseStationInfo> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseStationInfo bsInfo = datas.get(position);
		ViewHolder  viewHolder;
		if (convertView == null) {
			// Inflating against parent with attachToRoot false keeps the layout params from the
			// row XML without adding the view to the list itself.
			convertView = inflater.inflate(R.layout.roadtest_lv_item_bscontrol, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// 复用的视图可能被 GSM 项隐藏过第三列
		viewHolder.tv_three.setVisibility(View.VISIBLE);
		if (bsInfo.getType() == 1) {
			viewHolder.tv_type.setText("LTE 基站");
			viewHolder.tv_one.setText("TAC\n"+bsInfo.getTac());
			// The cell ID is the lowest byte of CI, read from its last two hex digits. For
			// example, CI 300 is "12c", and "2c" parses to 44.
			String ciHexStr = Integer.toHexString(bsInfo.getCi());
			// For CI 0 to 15, toHexString gives a single digit, so the column shows only the
			// caption. A negative CI gives eight digits and goes through the parse normally.
			if (ciHexStr != null && ciHexStr.length() >= 2) {
				int cellid = Integer.valueOf(ciHexStr.substring(ciHexStr.length() - 2, ciHexStr.length()),16);
				viewHolder.tv_two.setText("CellID\n"+cellid);
			}else{
				viewHolder.tv_two.setText("CellID");
			}
			viewHolder.tv_three.setText("CI\n"+bsInfo.getCi());
		}else if(bsInfo.getType() == 2){
			viewHolder.tv_type.setText("GSM 基站");
			viewHolder.tv_one.setText("LAC\n"+bsInfo.getLac());
			viewHolder.tv_two.setText("CID\n"+bsInfo.getCid());
			// INVISIBLE rather than GONE keeps the third column's space in the layout.
			viewHolder.tv_three.setVisibility(View.INVISIBLE);
		}else if(bsInfo.getType() == 3){
			viewHolder.tv_type.setText("CDMA 基站");
			viewHolder.tv_one.setText("BID\n"+bsInfo.getBid());
			viewHolder.tv_two.setText("NID\n"+bsInfo.getNid());
			viewHolder.tv_three.setText("SID\n"+bsInfo.getSid());
		}else if(bsInfo.getType() == 4){
			viewHolder.tv_type.setText("WCDMA 基站");
			viewHolder.tv_one.setText("LAC\n"+bsInfo.getLac());
			viewHolder.tv_two.setText("CID\n"+bsInfo.getCid());
			viewHolder.tv_three.setText("PSC\n"+bsInfo.getPsc());
		}
		// An empty or null remark hides the remark line with GONE, so it takes no space.
		if (TextUtils.isEmpty(bsInfo.getRemark())) {
			viewHolder.tv_remark.setVisibility(View.GONE);
		}else {
			viewHolder.tv_remark.setVisibility(View.VISIBLE);
			viewHolder.tv_remark.setText("备注："+bsInfo.getRemark());
		}
		
		return convertView;
	}

	public  class ViewHolder{
		private TextView tv_type; // 基站类型
		private TextView tv_one;
		private TextView tv_two;
		private TextView tv_three;
		private TextView tv_remark;
		
		public ViewHolder(View view){
			tv_type=(TextView) view.findViewById(R.id.tv_type);
			tv_one =(TextView) view.findViewById(R.id.tv_one);
			tv_two =(TextView) view.findViewById(R.id.tv_two);
			tv_three =(TextView) view.findViewById(R.id.tv_three);
			tv_remark  =(TextView) view.findViewById(R.id.tv_remark);
		}

	}
}
