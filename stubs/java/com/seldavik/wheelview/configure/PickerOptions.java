package com.seldavik.wheelview.configure;

import android.content.Context;
import android.graphics.Color;

import com.seldavik.wheelview.listener.OnOptionsSelectListener;
import com.seldavik.wheelview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Stand-in for the picker library's PickerOptions: what the builders collect for the picker views.
 */
public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public int option1, option2, option3;
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date;
    public String textContentTitle = "";
    public int textSizeContent = 18;
    public int textSizeSubmitCancel = 17;
    public int textColorCancel = 0xFF057DFF;
    public int textColorConfirm = 0xFF057DFF;
    public int bgColorTitle = 0xFFF5F5F5;
    public int bgColorWheel = Color.WHITE;
    public boolean isRestoreItem;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
