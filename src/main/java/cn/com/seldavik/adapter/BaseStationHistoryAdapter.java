/*
 * Feeds a ListView with base-station history records, one row per record. getView inflates the row
 * layout only when the ListView offers no recycled view, and keeps a ViewHolder in that view's
 * tag. On reuse it takes the holder back out of the tag. Each call then hands the holder the
 * record at that position and refreshes the row's three text fields.
 */
package cn.com.seldavik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.seldavik.bean.BaseStationHistoryBean;
import cn.com.seldavik.roadtest.R;
import cn.com.seldavik.utils.DateUtils;

import java.util.List;

public class BaseStationHistoryAdapter extends BaseAdapter {
	LayoutInflater mInflater = null;
	private List<BaseStationHistoryBean> list;
	private Context context;

	/**
	 * The list is stored as given, not copied, and getCount and getItem read it on every call.
	 */
	public BaseStationHistoryAdapter(List<BaseStationHistoryBean> list,Context context) {
		this.context = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public BaseStationHistoryBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.listview_history_item_bs, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			// The tag holds the holder that was created when this view was first inflated.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.setItem(getItem(position));
		viewHolder.refreshView();
		return convertView;
	}

	/**
	 * The holder is an inner, non-static class, so refreshView can reach the adapter's context to
	 * look up the operator strings.
	 */
	class ViewHolder {
		TextView bs_text;
		TextView bs_time;
		TextView bs_operator;
		BaseStationHistoryBean item;

		ViewHolder(View v) {
			bs_text = (TextView) v.findViewById(R.id.tv_bs_text);
			bs_time = (TextView) v.findViewById(R.id.tv_bs_time);
			bs_operator = (TextView) v.findViewById(R.id.tv_bs_operator);
		}

		void setItem(BaseStationHistoryBean item) {
			this.item = item;
		}

		void refreshView() {
			bs_text.setText(item.getBsText());
			bs_time.setText(DateUtils.getTimeForDates(item.getCreateTime()));
			// Operator codes "1", "2" and "3" each pick one string resource. TextUtils.equals also
			// accepts a null operator. Null and every other value fall to the empty-text branch,
			// so a reused row never keeps the previous record's label.
			if(TextUtils.equals(item.getOperator(), "1")){
				bs_operator.setText(context.getString(R.string.roadtest_station_move));
			}else if(TextUtils.equals(item.getOperator(), "2")){
				bs_operator.setText(context.getString(R.string.roadtest_station_unicom));
			}else if(TextUtils.equals(item.getOperator(), "3")){
				bs_operator.setText(context.getString(R.string.roadtest_station_telecom));
			}else {
				bs_operator.setText("");
			}
		}
	}
}
