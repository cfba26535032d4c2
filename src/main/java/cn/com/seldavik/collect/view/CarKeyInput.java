/*
 * Drives an on-screen plate-number keyboard for one EditText. The constructor loads two layouts
 * from XML and registers itself as the KeyboardView's listener. onKey edits the text at the cursor
 * and then picks which layout to show. The province layout appears only while the field is empty:
 * any typed key switches to letters and digits, and deleting back to empty switches back.
 * showKeyboard first stops the system input method from popping up on focus, so the two keyboards
 * never show together.
 */
package cn.com.seldavik.collect.view;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import cn.com.seldavik.collect.R;

/**
 * 车牌号输入键盘：首位为省份简称键盘，其后为字母数字键盘
 */
public class CarKeyInput implements KeyboardView.OnKeyboardActionListener {
    private KeyboardView keyboardView;
    private EditText editText;
    private Keyboard provinceKeyboard;
    private Keyboard letterKeyboard;

    public CarKeyInput(KeyboardView keyboardView, Activity activity, EditText editText, Handler handler) {
        this.keyboardView = keyboardView;
        this.editText = editText;
        // Both layouts are built once here and swapped by changeKeyboard, so switching never
        // reloads XML.
        provinceKeyboard = new Keyboard(activity, R.xml.province);
        letterKeyboard = new Keyboard(activity, R.xml.plate_letters);
        // Turns off the enlarged popup shown above a pressed key.
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
    }

    /**
     * 显示键盘：输入框为空时显示省份简称
     */
    public void showKeyboard() {
        invokeSoftInputMethod(false);
        changeKeyboard(editText.getText().length() == 0);
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        keyboardView.setVisibility(View.GONE);
    }

    public boolean isShow() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    /**
     * @param isProvince true：省份简称键盘，false：字母数字键盘
     */
    public void changeKeyboard(boolean isProvince) {
        keyboardView.setKeyboard(isProvince ? provinceKeyboard : letterKeyboard);
    }

    /**
     * 输入框获得焦点时是否弹出系统软键盘
     */
    public void invokeSoftInputMethod(boolean show) {
        editText.setShowSoftInputOnFocus(show);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Editable editable = editText.getText();
        // getSelectionStart returns -1 when the field has no cursor; both branches below guard
        // against that.
        int start = editText.getSelectionStart();
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // Only the character before the cursor is removed, even when a range is selected; at
            // position 0 or -1 nothing is deleted.
            if (start > 0) {
                editable.delete(start - 1, start);
            }
            // Example: deleting from "粤A" leaves one character, so the letter layout stays;
            // deleting again empties the field and brings back the province layout.
            changeKeyboard(editable.length() == 0);
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            hideKeyboard();
        } else {
            // Each key code is a character code, so the cast yields the text to insert; when there
            // is no cursor (-1), the text goes in at the start.
            editable.insert(Math.max(start, 0), Character.toString((char) primaryCode));
            changeKeyboard(false);
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
