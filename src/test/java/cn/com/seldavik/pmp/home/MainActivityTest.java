/*
 * Robolectric tests of the main screen, each run against its own TestServer rule. With an account
 * logged in, starting MainActivity must download the config and area files and the account
 * details, then fill the home menu grid and the banner. Without a logged-in user the activity must
 * close, show the login_overdue toast and start LoginActivity.
 */
package cn.com.seldavik.pmp.home;

import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.google.gson.JsonParser;
import com.youth.banner.Banner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.com.seldavik.TestServer;
import cn.com.seldavik.base.BaseApplication;
import cn.com.seldavik.common.AppDir;
import cn.com.seldavik.pmp.LoggedIn;
import cn.com.seldavik.pmp.Login.LoginActivity;
import cn.com.seldavik.pmp.R;
import cn.com.seldavik.utils.ConfigUtils;
import cn.com.seldavik.utils.FileUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final TestServer backend = new TestServer();

    @Test
    public void fetchesConfigCommunityAreasAndTheHomeBanner() throws Exception {
        LoggedIn.as("guard01", "111111");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        File areas = new File(AppDir.AREA_CODE_PATH);
        // These three results arrive asynchronously, so the wait covers all of them: the area
        // file, config.txt and the account on the user bean. Asserting on any one of them earlier
        // could race with the others.
        TestServer.idleUntil(() -> areas.exists() && new File(AppDir.CONFIG_DIR, "config.txt").exists()
                && BaseApplication.getInstance().getUserBean().getAccount() != null);
        assertArrayEquals(new String[]{"走访", "盘查", "检查站"}, ConfigUtils.getStringArray("visitType"));
        // The area file holds JSON whose root has a "name" field, so parsing it checks that the
        // content was written whole, not only that the file exists.
        assertEquals("中国", JsonParser.parseString(FileUtils.readFile(areas.getPath())).getAsJsonObject().get("name").getAsString());
        assertEquals(3, BaseApplication.getInstance().getUserBean().getAccount().getUserType());
        assertEquals("幸福小区", BaseApplication.getInstance().getUserBean().getAccount().getCommunity());

        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        // The home fragment is looked up by its "home" tag, and its menu grid must hold exactly
        // two entries for this account.
        assertEquals(2, ((GridView) home.getView().findViewById(R.id.gv_home_menu)).getAdapter().getCount());
        Banner banner = home.getView().findViewById(R.id.banner_ali);
        // The banner's first child is cast to its ViewPager; the pager's adapter appears only once
        // banner data has loaded, so the test waits for it before counting.
        TestServer.idleUntil(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void withoutALoggedInUserGoesBackToLogin() {
        // Only create() is run, so the missing login must be handled inside onCreate: the activity
        // is already finishing and the toast and the LoginActivity intent are already recorded.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(main.isFinishing());
        assertEquals(main.getString(R.string.login_overdue), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity consumes the recorded intent, so a second call would return the
        // next one, not this one.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
