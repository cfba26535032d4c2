package com.uuzuche.lib_zxing.activity;

import cn.com.seldavik.wentong.ReadingActivity;

/**
 * Stand-in for the zxing scanner library's CaptureActivity (a camera these machines lack): one types
 * the text the QR code would hold; it is returned under result_string.
 */
public class CaptureActivity extends ReadingActivity {
    @Override
    protected String[][] fields() {
        setTitle("扫一扫");
        return new String[][]{{"result_string", "二维码内容"}};
    }
}
