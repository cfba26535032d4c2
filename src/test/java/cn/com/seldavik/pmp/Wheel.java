/*
 * Flattens the dialog's view tree, parent before children, sets the NumberPickers in that order to
 * the given values while leaving any pickers beyond them untouched, and then clicks every TextView
 * whose text is 确定.
 */
package cn.com.seldavik.pmp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Test plumbing: turns the first wheels of the picker dialog shown last to the given rows and confirms.
 */
public final class Wheel {

    public static void choose(int... rows) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> views = new ArrayList<>();
        collect(root, views);
        int column = 0;
        for (View view : views) {
            // Values go straight to setValue; rows beyond the number of pickers are ignored.
            if (view instanceof NumberPicker && column < rows.length) ((NumberPicker) view).setValue(rows[column++]);
        }
        // All wheels are set before any click, so the confirm callback sees every chosen value.
        for (View view : views) {
            // Every matching label is clicked, not only the first one.
            if (view instanceof TextView && "确定".contentEquals(((TextView) view).getText())) view.performClick();
        }
    }

    /**
     * Preorder: the parent is added before its children, which gives the on-screen tree order the
     * picker columns rely on.
     */
    private static void collect(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), into);
        }
    }
}
