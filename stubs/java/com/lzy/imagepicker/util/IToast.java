package com.lzy.imagepicker.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the image-picker fork's IToast: the app's short toast.
 */
public class IToast {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
