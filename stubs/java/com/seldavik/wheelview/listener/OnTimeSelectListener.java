package com.seldavik.wheelview.listener;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for the picker library's (renamed Android-PickerView) OnTimeSelectListener.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
