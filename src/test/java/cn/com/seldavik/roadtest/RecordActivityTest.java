/*
 * Drives the record screen through Robolectric and checks the screen against what its DAOs store.
 * The WLAN test adds a MAC through the add dialog: a five-group MAC is rejected, and a six-group
 * MAC is stored lowercased under user "0". It then edits the row's remark with a row click, and
 * deletes the ticked rows, which leaves another user's copy alone. The base-station test submits
 * the same CDMA values twice and expects one stored row. Before each test the database helper's
 * static instance is cleared, so every test works against its own application's database.
 */
package cn.com.seldavik.roadtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import org.robolectric.util.ReflectionHelpers;

import cn.com.seldavik.db.GatherDataBaseHelper;
import cn.com.seldavik.bean.BaseStationInfo;
import cn.com.seldavik.db.DaoImpl.ControlBSDaoImpl;
import cn.com.seldavik.db.DaoImpl.ControlWlanDaoImpl;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    @Before
    public void freshDatabase() {
        // the helper is a process-wide singleton: give each test the database of its own application
        ReflectionHelpers.setStaticField(GatherDataBaseHelper.class, "instance", null);
    }

    /**
     * Replaces the text of the EditText with the given id inside the dialog; it fails with a cast
     * or null error if the id is not an EditText in that dialog.
     */
    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void wlanPageAddsValidMacEditsRemarkAndDeletesTickedRows() {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and accept clicks.
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_wlan);
        activity.findViewById(R.id.btn_add).performClick();
        // The add button shows a dialog without returning it, so the test picks up the most
        // recently shown dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only five dash-separated groups, so the confirm button must toast the format error and
        // leave the dialog open for another try.
        type(dialog, R.id.et_input_one, "AA-BB-CC-DD-EE");
        dialog.findViewById(R.id.bt_lfet).performClick();
        assertEquals("MAC格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Six upper-case groups pass; the row is stored lowercased, so "AA-BB-CC-DD-EE-0F" comes
        // back as "aa-bb-cc-dd-ee-0f".
        type(dialog, R.id.et_input_one, "AA-BB-CC-DD-EE-0F");
        type(dialog, R.id.et_input_two, "门口");
        dialog.findViewById(R.id.bt_lfet).performClick();
        // A DAO built on the activity's context reads the same database the screen writes to; the
        // "0" argument selects the rows kept for user "0".
        ControlWlanDaoImpl dao = new ControlWlanDaoImpl(activity);
        assertEquals("aa-bb-cc-dd-ee-0f", dao.queryControlAll("0").get(0).getApMac());
        assertEquals("门口", dao.queryControlAll("0").get(0).getRemark());
        // The list adapter and the delete button follow the stored rows: one row shows the button.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_delete).getVisibility());

        // row click edits the remark
        list.performItemClick(null, 0, 0);
        // The remark dialog reuses the first input field for the remark text.
        Dialog remark = ShadowDialog.getLatestDialog();
        type(remark, R.id.et_input_one, "东门");
        remark.findViewById(R.id.bt_lfet).performClick();
        assertEquals("东门", dao.queryControlAll("0").get(0).getRemark());

        // another user's row with the same MAC stays
        dao.insert("1", dao.queryControlAll("0").get(0));
        // Select-all ticks every row on the page, so the delete that follows covers the whole list
        // for user "0".
        activity.findViewById(R.id.cb_select_all).performClick();
        activity.findViewById(R.id.btn_delete).performClick();
        // Only user "0"'s copy is removed; the copy under "1" is still counted, and the empty list
        // hides the delete button again.
        assertEquals(0, dao.queryControlAll("0").size());
        assertEquals(1, dao.queryControlAll("1").size());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_delete).getVisibility());
    }

    @Test
    public void baseStationPageAddsThroughAddDialogOnce() {
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        // Switches the screen to its base-station page, so that the add button opens the
        // base-station dialog instead of the MAC dialog.
        activity.findViewById(R.id.ll_bs).performClick();
        ControlBSDaoImpl dao = new ControlBSDaoImpl(activity);
        // The same values are submitted twice; the second submission must not create a second row,
        // so one row is stored and one is listed.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.btn_add).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // CDMA is the dialog's first type: BID, NID, SID, remark
            type(dialog, R.id.et_input_one, "4001");
            type(dialog, R.id.et_input_two, "13");
            type(dialog, R.id.et_input_three, "14");
            dialog.findViewById(R.id.bt_lfet).performClick();
        }
        List<BaseStationInfo> stored = dao.queryControlAll("0");
        assertEquals(1, stored.size());
        // The CDMA entry is stored as type 3, with BID 4001 and SID 14 read back as numbers.
        assertEquals(3, stored.get(0).getType());
        assertEquals(4001, stored.get(0).getBid());
        assertEquals(14, stored.get(0).getSid());
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv_bs)).getAdapter().getCount());
    }
}
