package com.seldavik.wheelview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.seldavik.wheelview.configure.PickerOptions;
import com.seldavik.wheelview.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the picker library's (renamed Android-PickerView) OptionsPickerView: one to three
 * linked columns (the second lists options2.get(first), the third options3.get(first).get(second));
 * confirm reports the three indexes to the OnOptionsSelectListener.
 */
public class OptionsPickerView extends BasePickerView {
    private List<?> options1, options2, options3;
    private NumberPicker column1, column2, column3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<?> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<?> options1, List<?> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<?> options1, List<?> options2, List<?> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        columns.removeAllViews();
        column1 = addColumn();
        column2 = options2 != null ? addColumn() : null;
        column3 = options3 != null ? addColumn() : null;
        fill(column1, options1, options.option1);
        refill(options.option2, options.option3);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        options.option1 = option1;
        options.option2 = option2;
        options.option3 = option3;
        if (column1 != null) {
            fill(column1, options1, option1);
            refill(option2, option3);
        }
    }

    private void refill(int option2, int option3) {
        if (column2 != null) {
            fill(column2, childList(options2, column1.getValue()), option2);
        }
        if (column3 != null) {
            List<?> thirds = childList(options3, column1.getValue());
            fill(column3, childList(thirds, column2.getValue()), option3);
        }
    }

    @Override
    protected void onColumnChanged(NumberPicker column) {
        if (column == column1) {
            refill(options.isRestoreItem ? 0 : column2 == null ? 0 : column2.getValue(),
                    options.isRestoreItem ? 0 : column3 == null ? 0 : column3.getValue());
        } else if (column == column2 && column3 != null) {
            List<?> thirds = childList(options3, column1.getValue());
            fill(column3, childList(thirds, column2.getValue()), options.isRestoreItem ? 0 : column3.getValue());
        }
    }

    private static List<?> childList(List<?> lists, int index) {
        if (lists == null || index >= lists.size() || !(lists.get(index) instanceof List)) {
            return Collections.emptyList();
        }
        return (List<?>) lists.get(index);
    }

    private static void fill(NumberPicker column, List<?> items, int selected) {
        String[] texts = new String[Math.max(1, items.size())];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        column.setDisplayedValues(null);
        column.setMinValue(0);
        column.setMaxValue(texts.length - 1);
        column.setDisplayedValues(texts);
        column.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
    }

    @Override
    protected void returnData(View confirm) {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(column1.getValue(),
                    column2 == null ? 0 : column2.getValue(), column3 == null ? 0 : column3.getValue(), confirm);
        }
    }
}
