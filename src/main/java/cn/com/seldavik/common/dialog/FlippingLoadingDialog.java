/*
 * Builds a title-less dialog in code, with no layout file: a horizontal row holding a spinning
 * ProgressBar and a TextView showing the given message.
 */
package cn.com.seldavik.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinning indicator with a text beside it.
 */
public class FlippingLoadingDialog extends Dialog {
    public FlippingLoadingDialog(Activity context, String text) {
        super(context);
        // Must come before setContentView, because the window rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        // Padding is in raw pixels, not dp.
        content.setPadding(40, 40, 40, 40);
        content.addView(new ProgressBar(context));
        TextView message = new TextView(context);
        message.setText(text);
        message.setPadding(30, 0, 0, 0);
        content.addView(message);
        setContentView(content);
    }
}
