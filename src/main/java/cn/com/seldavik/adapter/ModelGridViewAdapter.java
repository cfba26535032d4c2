/*
 * Fills a GridView with icon-and-title cells from two parallel arrays. The cell count is the
 * length of the drawable id array. The title array is read at the same index, so it needs at least
 * as many entries.
 */
package cn.com.seldavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.seldavik.R;
import cn.com.seldavik.view.recyclerview.ViewHolder;

/**
 * Description: Gridview适配器
 */
public class ModelGridViewAdapter extends BaseAdapter {
	Context context;
	int[] draw;
	String[] txt;
	LayoutInflater mInflater;

	public ModelGridViewAdapter(Context context, int[] draw, String[] txt) {
		this.context = context;
		this.draw = draw;
		this.txt = txt;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return draw.length;
	}

	@Override
	public Object getItem(int poistion) {
		// The item returned is the position itself, not an element of the arrays.
		return poistion;
	}

	@Override
	public long getItemId(int poistion) {
		return poistion;
	}

	@Override
	public View getView(int poistion, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(R.layout.common_gridview_modle, null);
		}
		// Child views are looked up through ViewHolder.getView on every call, whether the cell was
		// just inflated or reused.
		ImageView iv_icon = ViewHolder.getView(view, R.id.iv_icon);
		TextView tv_title = ViewHolder.getView(view, R.id.tv_title);
		tv_title.setLines(1);
		iv_icon.setBackgroundResource(draw[poistion]);
		tv_title.setText(txt[poistion]);
		return view;
	}
}
