package cn.com.seldavik.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter of the list dialog: binds each map's "from" values to the "to" views, and marks the
 * checked row by colouring its texts.
 */
public class DialogAdapter extends SimpleAdapter {
    private final int checkedPos;
    private final int[] to;

    public DialogAdapter(Activity activity, ArrayList<HashMap<String, Object>> data, int checkedPos, int resource,
                         String[] from, int[] to) {
        super(activity, data, resource, from, to);
        this.checkedPos = checkedPos;
        this.to = to;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        for (int id : to) {
            View child = view.findViewById(id);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(position == checkedPos ? 0xFF1E6FD9 : Color.BLACK);
            }
        }
        return view;
    }
}
