/*
 * Drives AddDialog through its four inputs and its confirm button, then reads either the latest
 * toast or the BaseStationInfo passed to the yes listener. The type is switched by clicking
 * tv_sele_type and then an entry in the popup it opens. With no choice the dialog builds type 3
 * from BID, NID and SID. LTE (1) takes TAC from field one and CI from field three. GSM (2) takes
 * LAC and CID from fields one and two. WCDMA (4) adds PSC from field three. Field four is the
 * remark.
 */
package cn.com.seldavik.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.seldavik.bean.BaseStationInfo;
import cn.com.seldavik.roadtest.R;

@RunWith(RobolectricTestRunner.class)
public class AddDialogTest {
    private AddDialog dialog;
    private BaseStationInfo added;

    @Before
    public void showDialog() {
        dialog = new AddDialog(Robolectric.setupActivity(Activity.class));
        // Keeps only the last built station, so a null after failed confirms means none was built.
        dialog.setYesOnclickListener("确定", info -> added = info);
        dialog.show();
    }

    @Test
    public void confirmChecksTheFieldsOfTheChosenType() {
        // The checks run in field order and only the first failure is toasted: here the BID is
        // empty.
        confirm("", "", "", "");
        assertEquals("请输入BID", ShadowToast.getTextOfLatestToast());
        // A BID of 3000000000 is refused as out of range even though NID and SID are filled in.
        confirm("3000000000", "2", "3", "");
        assertEquals("BID超出范围限制", ShadowToast.getTextOfLatestToast());
        // A non-numeric NID gets the same out-of-range message as a number that is too large.
        confirm("1", "x", "3", "");
        assertEquals("NID超出范围限制", ShadowToast.getTextOfLatestToast());
        confirm("1", "2", "", "");
        assertEquals("请输入SID", ShadowToast.getTextOfLatestToast());
        assertNull(added);

        // For LTE, field two isn't checked; with TAC given, the missing CI in field three is what
        // is reported.
        chooseType(R.id.tv_set_lte);
        confirm("12", "", "", "");
        assertEquals("请输入CI", ShadowToast.getTextOfLatestToast());
        // WCDMA with LAC and CID present still needs PSC in field three.
        chooseType(R.id.tv_set_wcdma);
        confirm("7", "8", "", "");
        assertEquals("请输入PSC", ShadowToast.getTextOfLatestToast());
        assertNull(added);
    }

    @Test
    public void confirmBuildsTheStationOfEachType() {
        // Still the default type, so fields one to three become BID, NID and SID and field four
        // the remark.
        confirm("11", "12", "13", "楼顶");
        assertEquals(3, added.getType());
        assertEquals(11, added.getBid());
        assertEquals(12, added.getNid());
        assertEquals(13, added.getSid());
        assertEquals("楼顶", added.getRemark());

        chooseType(R.id.tv_set_lte);
        // The empty field two is accepted for LTE, as the checks above show.
        confirm("21", "", "22", "");
        assertEquals(1, added.getType());
        assertEquals(21, added.getTac());
        assertEquals(22, added.getCi());

        chooseType(R.id.tv_set_gsm);
        confirm("31", "32", "", "");
        assertEquals(2, added.getType());
        assertEquals(31, added.getLac());
        assertEquals(32, added.getCid());

        chooseType(R.id.tv_set_wcdma);
        confirm("41", "42", "43", "");
        assertEquals(4, added.getType());
        assertEquals(41, added.getLac());
        assertEquals(42, added.getCid());
        assertEquals(43, added.getPsc());
    }

    /**
     * Opens the type popup, asserts that it is showing, and clicks the wanted entry inside the
     * popup's content; the popup is the latest one Robolectric recorded for the application.
     */
    private void chooseType(int entry) {
        dialog.findViewById(R.id.tv_sele_type).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(entry).performClick();
    }

    private void confirm(String one, String two, String three, String four) {
        ((EditText) dialog.findViewById(R.id.et_input_one)).setText(one);
        ((EditText) dialog.findViewById(R.id.et_input_two)).setText(two);
        ((EditText) dialog.findViewById(R.id.et_input_three)).setText(three);
        ((EditText) dialog.findViewById(R.id.et_input_four)).setText(four);
        // bt_lfet is the confirm button; each click either toasts an error or calls the yes
        // listener.
        dialog.findViewById(R.id.bt_lfet).performClick();
    }
}
