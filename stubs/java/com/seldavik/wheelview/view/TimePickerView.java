package com.seldavik.wheelview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.seldavik.wheelview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Stand-in for the picker library's (renamed Android-PickerView) TimePickerView: one column for each
 * of year, month, day, hours, minutes, seconds that the type enables, starting at the given date
 * (or now); confirm reports the date to the OnTimeSelectListener, with the hidden fields as given.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
    private final Calendar calendar = Calendar.getInstance();
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        if (options.date != null) {
            calendar.setTimeInMillis(options.date.getTimeInMillis());
        }
        for (int i = 0; i < FIELDS.length; i++) {
            if (options.type[i]) {
                pickers[i] = addColumn();
                pickers[i].setMinValue(RANGES[i][0]);
                pickers[i].setMaxValue(RANGES[i][1]);
                pickers[i].setValue(calendar.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            }
        }
        updateDays();
    }

    private void readColumns() {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] != null && i != 2) {
                calendar.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
            }
        }
    }

    /** Keeps the day column within the chosen month. */
    private void updateDays() {
        int day = pickers[2] != null ? pickers[2].getValue() : calendar.get(Calendar.DAY_OF_MONTH);
        readColumns();
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, max));
        if (pickers[2] != null) {
            pickers[2].setMaxValue(max);
        }
    }

    @Override
    protected void onColumnChanged(NumberPicker column) {
        if (column == pickers[0] || column == pickers[1]) {
            updateDays();
        }
    }

    @Override
    protected void returnData(View confirm) {
        updateDays();
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(calendar.getTime(), confirm);
        }
    }
}
