/*
 * Base for ListView adapters over a list of T: subclasses supply getView, while this class answers
 * count, item and id from the list it was given and keeps one LayoutInflater for them to inflate
 * rows.
 */
package cn.com.seldavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * @Description: ListView 适配器基类；保留调用者的 List（调用者改动后 notifyDataSetChanged）
 **/
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected List<T> datas;
    protected LayoutInflater inflater;

    public CommonAdapter(Context context, List<T> datas) {
        this.datas = datas;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
