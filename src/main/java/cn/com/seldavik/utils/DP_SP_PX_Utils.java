/*
 * Converts between dp and px using the display density, rounding to the nearest integer by adding
 * 0.5 before the int cast; for example, 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28
 * px.
 */
package cn.com.seldavik.utils;

import android.content.Context;

/**
 * @Description: dp 与 px 换算
 **/
public class DP_SP_PX_Utils {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
