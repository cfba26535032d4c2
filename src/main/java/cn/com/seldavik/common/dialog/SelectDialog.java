/*
 * Builds a bottom sheet in code: a vertical white panel holding a ListView of the given names plus
 * a cancel row, placed at the bottom of the window at full width. Choosing an item first dismisses
 * the dialog, then forwards the click to the optional listener; the position passed on is the
 * index into names. The cancel row only cancels the dialog.
 */
package cn.com.seldavik.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Bottom sheet of choices (e.g. take photo / album) with a cancel row; a tap on a choice closes the
 * sheet and reports it to the listener.
 */
public class SelectDialog extends Dialog {
    public SelectDialog(Activity activity, int themeResId, final SelectDialogListener listener, List<String> names) {
        super(activity, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        ListView list = new ListView(activity);
        // simple_list_item_1 has a TextView as its root, which makes the cast in getView valid;
        // the override only centers the text.
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                return view;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the callback runs, and it is dismissed even when
                // no listener was given.
                dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        content.addView(list);
        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, 40, 0, 40);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel() rather than dismiss(), so any OnCancelListener set on this dialog
                // fires before it closes.
                cancel();
            }
        });
        content.addView(cancel);
        setContentView(content);
        Window window = getWindow();
        // Set after setContentView, so the sheet sits at the bottom and spans the full width,
        // while its height wraps the list and cancel row.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Same parameters as AdapterView.OnItemClickListener, passed through unchanged.
     */
    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
