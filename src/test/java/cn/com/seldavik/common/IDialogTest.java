/*
 * Checks that IDialog's option picker opens on the initial index it is given and passes the
 * confirmed row to its callback as options1. Each round shows the dialog in a Robolectric
 * activity, looks up the first NumberPicker and the 确定 label in the dialog's decor view, and
 * clicks the label. The second round opens at 0 and turns the wheel to 2 before confirming.
 */
package cn.com.seldavik.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IDialogTest {

    @Test
    public void optionPickerReportsTheChosenIndex() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<Integer> chosen = new ArrayList<>();
        new IDialog(activity).showAlertDialog(new String[]{"汉族", "回族", "满族"}, "民族", 1,
                (options1, options2, options3, v) -> chosen.add(options1));
        Dialog picker = ShadowDialog.getLatestDialog();
        View root = picker.getWindow().getDecorView();

        // The first picker in tree order is the only column this option list uses.
        NumberPicker column = find(root, NumberPicker.class, null);
        assertEquals(1, column.getValue());
        find(root, TextView.class, "确定").performClick();
        // chosen.get(0) holds the index from the first round and get(1) the one from the second,
        // since the list is shared.
        assertEquals(1, (int) chosen.get(0));

        new IDialog(activity).showAlertDialog(new String[]{"汉族", "回族", "满族"}, "民族", 0,
                (options1, options2, options3, v) -> chosen.add(options1));
        root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(root, NumberPicker.class, null).setValue(2);
        find(root, TextView.class, "确定").performClick();
        assertEquals(2, (int) chosen.get(1));
    }

    /**
     * Depth-first, parent before children: returns the first view of the type whose text equals
     * text, or the first of the type when text is null, and null when nothing matches. The
     * TextView cast runs only when text is non-null, so text must be given only for TextView
     * types.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
