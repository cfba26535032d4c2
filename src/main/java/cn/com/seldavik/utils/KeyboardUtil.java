/*
 * Hides an activity's soft keyboard through InputMethodManager.
 */
package cn.com.seldavik.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * @Description: 软键盘工具
 **/
public class KeyboardUtil {

    /**
     * 隐藏软键盘
     */
    public static void GoneInputEditView(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view gives the token of the same window, so hiding
            // still works.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
