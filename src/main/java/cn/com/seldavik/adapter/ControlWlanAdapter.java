/*
 * Lists WLAN access points, each row with its MAC, its remark and a checkbox. Each row's checked
 * state lives in a boolean array indexed by position, not in the recycled views. checkAll and
 * unCheckAll rewrite the whole array and redraw. Toggling a box updates its slot and, through the
 * optional listener, tells the host either that every box is now checked or that one was
 * unchecked.
 */
package cn.com.seldavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.com.seldavik.bean.WlanInfo;
import cn.com.seldavik.roadtest.R;

import java.util.List;

public class ControlWlanAdapter extends CommonAdapter<WlanInfo> {

	/**
	 * Holds one slot per list item, sized at construction. It stays null when the list is null or
	 * empty.
	 */
	private  boolean[] checkStatus;//记录checkBox的勾选状态

	public ControlWlanAdapter(Context context, List<WlanInfo> datas) {
		super(context, datas);
		if (null!=datas&&datas.size()>0) {
			checkStatus = new boolean[datas.size()];
		}

	}
	
	public void checkAll(){
		for (int i = 0; i < checkStatus.length;i++) {
			checkStatus[i] = true;
		}
		notifyDataSetChanged();
	}
	
	public void unCheckAll(){
		for (int i = 0; i < checkStatus.length;i++) {
			checkStatus[i] = false;
		}
		notifyDataSetChanged();
	}
	
	public boolean[] getCheckStatus() {
		return checkStatus;
	}

	/**
	 * The given array replaces the held one and is indexed by position, so it needs one slot per
	 * list item.
	 */
	public void setCheckStatus(boolean[] checkStatus) {
		this.checkStatus = checkStatus;
	}
	
	public void setListener(OnSelectAllCheckBoxStateNeedChangListener listener){
		this.listener=listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		WlanInfo wlanInfo = datas.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.roadtest_lv_item_wlancontrol, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.tv_mac.setText(wlanInfo.getApMac());
		viewHolder.tv_remark.setText(wlanInfo.getRemark());
		
		// The listener is replaced before setChecked below. On a recycled view, the callback
		// therefore writes to this position's slot, not the slot of the item the view last showed.
		viewHolder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkStatus[position]= true;
					
					// 判断是否全部都选择了，如果全部都选择了，回调
					boolean needSelected = true;
					// Scans every slot. The first false slot ends the scan, and no callback fires.
					for (int i = 0; i < checkStatus.length; i++) {
						if (!checkStatus[i]) {
							needSelected = false;
							break;
						}
					}
					if (needSelected) {
						if (listener!=null) {
							listener.onNeedSelected();
						}
					}
					
					
				}else {
					checkStatus[position] = false;
					
					if (listener!=null) {
						listener.onNoNeedSelected();
					}
					
				}
				
			}
		});
		
		
		// Restores the stored state. setChecked fires the listener above only when the box's state
		// actually changes.
		viewHolder.cb_select.setChecked(checkStatus[position]);
		return convertView;
	}


	public  class ViewHolder{
		private TextView tv_mac;
		private TextView tv_remark;
		private CheckBox cb_select;
		
		public ViewHolder(View view){
			tv_mac=(TextView) view.findViewById(R.id.tv_mac);
			tv_remark=(TextView) view.findViewById(R.id.tv_remark);
			cb_select=(CheckBox) view.findViewById(R.id.cb_select);
		}

	}
	
	private OnSelectAllCheckBoxStateNeedChangListener listener;
	
	public interface OnSelectAllCheckBoxStateNeedChangListener{
		void onNeedSelected();
		void onNoNeedSelected();
	}
}
