/*
 * Checks the base-station history screen against rows inserted straight into its database. Only
 * rows of the current police ID are listed, newest first, with the operator's name. A long press
 * followed by the first menu item deletes a row from both the database and the list. Tapping a row
 * returns it with result code 201 and its text, type and operator extras, then finishes the
 * screen.
 */
package cn.com.seldavik.roadtest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import org.robolectric.util.ReflectionHelpers;

import cn.com.seldavik.db.GatherDataBaseHelper;
import cn.com.seldavik.base.BaseApplication;
import cn.com.seldavik.bean.BaseStationHistoryBean;
import cn.com.seldavik.bean.UserBean;
import cn.com.seldavik.db.DaoImpl.BaseStationHistoryDaoImpl;

@RunWith(RobolectricTestRunner.class)
public class BaseStationHistoryActivityTest {

    @Test
    public void listsOwnQueriesNewestFirstReplaysOneAndDeletesOne() {
        // the helper is a process-wide singleton: give each test the database of its own application
        ReflectionHelpers.setStaticField(GatherDataBaseHelper.class, "instance", null);
        // The user bean supplies police ID 610001, which the screen filters by.
        UserBean user = new UserBean();
        user.setIdPolice("610001");
        BaseApplication.getInstance().setUserBean(user);
        BaseStationHistoryDaoImpl dao = new BaseStationHistoryDaoImpl(RuntimeEnvironment.getApplication());
        // Times are epoch milliseconds one minute apart, and the third row belongs to 610002, so
        // only two rows may be listed.
        dao.insert(new BaseStationHistoryBean("34.27,108.95", "1700000000000", 0, "0"), "610001");
        dao.insert(new BaseStationHistoryBean("29002,20031", "1700000060000", 0, "2"), "610001");
        dao.insert(new BaseStationHistoryBean("29001,10021", "1700000120000", 0, "1"), "610002");

        BaseStationHistoryActivity activity = Robolectric.buildActivity(BaseStationHistoryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.bs_history);
        assertEquals(2, list.getAdapter().getCount());
        // Laying out the list at a fixed size makes it create the row views that getChildAt reads.
        list.layout(0, 0, 480, 800);
        assertEquals("29002,20031", ((TextView) list.getChildAt(0).findViewById(R.id.tv_bs_text)).getText().toString());
        // The newest row has operator "2", which must be shown as "中国联通".
        assertEquals("中国联通", ((TextView) list.getChildAt(0).findViewById(R.id.tv_bs_operator)).getText().toString());

        // long press, 删除: the older row goes
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        // The long-press menu is the latest dialog; its list id comes from cn.com.seldavik.R, not
        // this package's R.
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = menu.findViewById(cn.com.seldavik.R.id.list_dialog);
        // Menu item 0 deletes the long-pressed row, which is the older one at position 1.
        items.performItemClick(null, 0, 0);
        // Both the database and the adapter are checked, so the list must refresh after the
        // delete.
        assertEquals(1, dao.queryAll("610001").size());
        assertEquals(1, list.getAdapter().getCount());

        // pick: the row goes back to the map screen with its operator
        list.performItemClick(null, 0, 0);
        // After the delete, position 0 is the remaining row from 29002,20031, and its extras must
        // come back unchanged.
        assertEquals(201, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("29002,20031", result.getStringExtra("bs_text"));
        assertEquals("0", result.getStringExtra("type"));
        assertEquals("2", result.getStringExtra("operator"));
        assertEquals(true, activity.isFinishing());
    }
}
