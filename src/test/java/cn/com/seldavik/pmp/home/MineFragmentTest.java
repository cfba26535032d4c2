/*
 * Drives the "mine" tab of MainActivity for a logged-in account. It reads the version label and
 * picks a visit type through the wheel. It checks that the choice lands in memory and in
 * account-scoped preferences as JSON keyed by the police ID, and that a fresh MainActivity
 * restores it. The update, change-password and logout entries are then clicked in turn.
 */
package cn.com.seldavik.pmp.home;

import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.com.seldavik.TestServer;
import cn.com.seldavik.base.BaseApplication;
import cn.com.seldavik.common.AppDir;
import cn.com.seldavik.pmp.LoggedIn;
import cn.com.seldavik.pmp.Login.LoginActivity;
import cn.com.seldavik.pmp.R;
import cn.com.seldavik.pmp.Wheel;
import cn.com.seldavik.pmp.home.mine.ChangePwdActivity;
import cn.com.seldavik.utils.ISharedPreferences;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    @Rule
    public final TestServer backend = new TestServer();

    @Test
    public void storesTheChosenVisitTypeForTheUserAndOpensTheMineScreens() throws Exception {
        LoggedIn.as("police01", "123456");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TestServer.idleUntil(() -> new File(AppDir.CONFIG_DIR, "config.txt").exists());
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTabByTag("mine");
        // The fragment is not available as soon as setCurrentTabByTag returns, hence the wait on
        // the "mine" tag before reading its view.
        TestServer.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("mine") != null);
        View mine = main.getSupportFragmentManager().findFragmentByTag("mine").getView();
        assertEquals("PMP1.0", ((TextView) mine.findViewById(R.id.tv_mine_version)).getText().toString());

        mine.findViewById(R.id.ll_mine_check).performClick();
        // Wheel index 1 is expected to give "盘查", the second entry of the visitType array that
        // MainActivityTest reads from config.
        Wheel.choose(1);
        assertEquals("盘查", ((TextView) mine.findViewById(R.id.tv_mine_check)).getText().toString());
        assertEquals("盘查", BaseApplication.getInstance().getAccountBean().getVisitType());
        ISharedPreferences prefs = new ISharedPreferences(main);
        // The visit type lives in the account-data preference file, so the reader must switch to
        // it before getString or it would read the default file.
        prefs.changeToAccountDataIsp();
        assertEquals("{\"idPolice\":\"610001\",\"visitType\":\"盘查\"}", prefs.getString("accountVisitType", ""));
        // Clearing the in-memory bean and then starting a new MainActivity proves the value is
        // restored from preferences, not kept over from the first activity.
        BaseApplication.getInstance().setAccountBean(null);
        Robolectric.setupActivity(MainActivity.class);
        assertEquals("盘查", BaseApplication.getInstance().getAccountBean().getVisitType());

        mine.findViewById(R.id.ll_mine_update).performClick();
        // The version check finishes only after a backend reply, so the test polls the shown
        // toasts for app_max_version instead of reading the latest toast at once.
        TestServer.idleUntil(() -> ShadowToast.showedToast(main.getString(R.string.app_max_version)));
        mine.findViewById(R.id.ll_mine_change_pwd).performClick();
        assertEquals(ChangePwdActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        mine.findViewById(R.id.tv_out_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
