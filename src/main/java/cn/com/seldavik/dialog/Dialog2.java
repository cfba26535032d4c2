/*
 * Reuses RemarkDialog's setup with a second input. The superclass onCreate sets the dialog_two
 * layout and wires the title and buttons; this class then finds et_input_two in that layout.
 */
package cn.com.seldavik.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import cn.com.seldavik.roadtest.R;

/**
 * 两个输入框（MAC、备注）的对话框：RemarkDialog 换用 dialog_two 布局；标题和按钮文字在 show() 前设置，不自行关闭，由监听者关闭
 */
public class Dialog2 extends RemarkDialog {
    private EditText et_input_two;

    public Dialog2(Context context) {
        super(context, R.layout.dialog_two);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up only after super.onCreate has set the content view; until the first show this
        // field is null, so getEditTwoText fails before then.
        et_input_two = findViewById(R.id.et_input_two);
    }

    public String getEditOneText() {
        return getEditText();
    }

    public String getEditTwoText() {
        return et_input_two.getText().toString();
    }
}
