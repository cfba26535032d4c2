package com.seldavik.wheelview.interfaces;

/**
 * Stand-in for the picker library's IPickerViewData: an option that gives its own text; other
 * options are shown by toString().
 */
public interface IPickerViewData {
    String getPickerViewText();
}
