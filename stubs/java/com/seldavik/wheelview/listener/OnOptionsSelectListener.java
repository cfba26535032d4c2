package com.seldavik.wheelview.listener;

import android.view.View;

/**
 * Stand-in for the option picker library's (renamed Android-PickerView) OnOptionsSelectListener:
 * the chosen index of each column, and the confirm button.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
