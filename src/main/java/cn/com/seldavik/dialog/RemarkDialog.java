/*
 * Keeps the title, hint, initial text, button labels and listeners in fields and applies them in
 * onCreate, which runs on the first show. Values set after that show never reach the views, except
 * the listeners, which the click handlers read at click time. A subclass may pass another layout,
 * but it must contain the same view ids.
 */
package cn.com.seldavik.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.seldavik.roadtest.R;

/**
 * 备注输入框：标题、提示、文字和按钮文字在 show() 前设置，onCreate 时生效；不自行关闭，由监听者关闭。
 * Dialog2 以另一布局沿用它
 */
public class RemarkDialog extends Dialog {
    /**
     * Null means keep the layout's own text; only text is applied even when null.
     */
    private String title, hint, text;
    private String noStr, yesStr;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;
    private EditText et_input_one;
    private final int layoutId;

    public RemarkDialog(Context context) {
        this(context, R.layout.dialog_remark);
    }

    protected RemarkDialog(Context context, int layoutId) {
        // Both constructors use the MyDialog style; only the layout differs.
        super(context, R.style.MyDialog);
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        // Touches outside do not close it, but the back key still can, since the dialog is left
        // cancelable.
        setCanceledOnTouchOutside(false);
        TextView titleTv = findViewById(R.id.title);
        et_input_one = findViewById(R.id.et_input_one);
        // The view with id bt_lfet serves as the yes button and bt_rigth as the no button.
        Button yes = findViewById(R.id.bt_lfet);
        Button no = findViewById(R.id.bt_rigth);
        if (title != null) {
            titleTv.setText(title);
        }
        if (hint != null) {
            et_input_one.setHint(hint);
        }
        // setText(null) shows an empty field, so skipping setEditText leaves the input blank.
        et_input_one.setText(text);
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    /**
     * Overloads Dialog.setTitle(CharSequence); a String argument resolves here and only stores the
     * value for onCreate.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setEditText(String text) {
        this.text = text;
    }

    public String getEditText() {
        // Reads the live input field, so it throws NullPointerException if called before the first
        // show.
        return et_input_one.getText().toString();
    }

    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        // A null label keeps the earlier one, but the listener is always replaced, so passing a
        // null listener removes it.
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}
