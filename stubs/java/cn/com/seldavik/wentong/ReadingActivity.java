package cn.com.seldavik.wentong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Base of the camera and scanner stand-ins (devices these machines lack): a plain form with one field
 * for each value the device would read; "确定" returns RESULT_OK with each value under its extra.
 */
public abstract class ReadingActivity extends Activity {
    /** Pairs of extra name and label. */
    protected abstract String[][] fields();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(40, 40, 40, 40);
        final String[][] fields = fields();
        TextView hint = new TextView(this);
        hint.setText(getTitle() + "：请输入识别结果");
        form.addView(hint);
        final EditText[] inputs = new EditText[fields.length];
        for (int i = 0; i < fields.length; i++) {
            TextView label = new TextView(this);
            label.setText(fields[i][1]);
            form.addView(label);
            inputs[i] = new EditText(this);
            inputs[i].setSingleLine();
            form.addView(inputs[i]);
        }
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                for (int i = 0; i < fields.length; i++) {
                    data.putExtra(fields[i][0], inputs[i].getText().toString().trim());
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });
        form.addView(ok);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(form);
        setContentView(scroll);
    }
}
