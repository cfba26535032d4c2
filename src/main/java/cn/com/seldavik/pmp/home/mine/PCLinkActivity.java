/*
 * Shows a QR code for a link passed in the launching intent, along with the link as text for
 * entering it by hand. An intent type of 1 hides that text and uses the my-QR-code title. Any
 * other type keeps the text and uses the other title.
 */
package cn.com.seldavik.pmp.home.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.seldavik.base.BaseActivity;
import cn.com.seldavik.pmp.R;
import cn.com.seldavik.utils.DP_SP_PX_Utils;
import cn.com.seldavik.utils.ZxingUtils;

public class PCLinkActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_mycode;
    private RelativeLayout rl_head_cancel;
    private String link;
    /**
     * Defaults to 0 when the extra is missing, which takes the branch that shows the link text.
     */
    private int type;
    TextView tv_ts;
    TextView tv_ip;
    TextView tv_tip;
    TextView tv_head_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myqrcode);
        link = getIntent().getStringExtra("link");
        type = getIntent().getIntExtra("type", 0);
        initViews();
        initEvents();
    }

    private void initViews() {
        img_mycode = (ImageView) findViewById(R.id.img_mycode);
        tv_ts = (TextView) findViewById(R.id.tv_ts);
        tv_ip = (TextView) findViewById(R.id.tv_ip);
        rl_head_cancel = (RelativeLayout) findViewById(R.id.rl_head_cancel);
        tv_head_title = (TextView) findViewById(R.id.tv_head_title);

        // The QR image is square, with each side equal to the screen width minus the value px2dip
        // returns for 150.
        img_mycode.setImageBitmap(ZxingUtils.createQRImage(link, mScreenWidth - DP_SP_PX_Utils.px2dip(mContext, 150), mScreenWidth - DP_SP_PX_Utils.px2dip(mContext, 150)));

    }

    private void initEvents() {
        // The text is set before the type check, which may then hide it.
        tv_ip.setText(link);
        tv_ts.setText("无法扫描？浏览器输入以下网址同样支持下载");
        if (type == 1) {
            tv_ip.setVisibility(View.GONE);
            tv_ts.setVisibility(View.GONE);
            tv_head_title.setText(getStringResources(R.string.my_qrcode));
        } else {
            tv_head_title.setText(getStringResources(R.string.rs_qecode));
        }
        rl_head_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_head_cancel:
                finish();
                break;
            default:
                break;
        }
    }
}
