/*
 * Starts SplashActivity against a BackendServer that each test starts itself and tearDown stops.
 * Each test waits with TestServer.idleUntil for the outcome of the version check, then
 * countsDownToLogin runs the main looper for 2 s, when no activity may have started yet, and 3 s
 * more, by which LoginActivity must have started. The backends differ: stub data, an empty data
 * directory, and a copy whose version.json announces versionCode 2 with pmp.apk.
 */
package cn.com.seldavik.pmp.Login;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import backend.BackendServer;
import cn.com.seldavik.TestServer;
import cn.com.seldavik.pmp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Assumes the countdown starts at the moment of the call, so a start before 2 s or after 5 s
     * fails.
     */
    private void countsDownToLogin(SplashActivity splash) throws Exception {
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAppsOwnVersionCountsDownToLogin() throws Exception {
        server = TestServer.start();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        View skip = splash.findViewById(R.id.ll_splash_skip);
        // The skip view becoming visible is what the test waits for before timing the countdown.
        TestServer.idleUntil(() -> skip.getVisibility() == View.VISIBLE);
        countsDownToLogin(splash);
    }

    @Test
    public void aFailedVersionCheckStillCountsDownToLogin() throws Exception {
        // An empty data directory leaves the backend no version data to answer with, so the check
        // fails.
        server = TestServer.start(Files.createTempDirectory("data").toFile(), Files.createTempDirectory("state").toFile());
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        View skip = splash.findViewById(R.id.ll_splash_skip);
        TestServer.idleUntil(() -> skip.getVisibility() == View.VISIBLE);
        countsDownToLogin(splash);
    }

    @Test
    public void aNewerVersionIsDownloadedAndAnApkNotSignedLikeTheAppIsRefused() throws Exception {
        File data = Files.createTempDirectory("data").toFile();
        // Copies only the plain files of the stub data, then overwrites version.json with the
        // newer entry.
        for (File f : new File("stubs/server/data").listFiles()) {
            if (f.isFile()) Files.copy(f.toPath(), new File(data, f.getName()).toPath());
        }
        Files.write(new File(data, "version.json").toPath(), ("{\"0\":{\"versionCode\":2,\"version\":\"2.0\","
                + "\"forceUpdate\":\"0\",\"explain\":\"新版本2.0\",\"file\":\"pmp.apk\"}}").getBytes(StandardCharsets.UTF_8));
        server = TestServer.start(data, Files.createTempDirectory("state").toFile());

        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Waits for a dialog that has the confirm button, because the latest dialog may be another
        // one.
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_progress_confirm) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.btn_progress_confirm).performClick();
        // The download runs to 100% and the down_error toast still follows, so the file is refused
        // only after it has been fetched in full.
        TestServer.idleUntil(() -> ShadowToast.showedToast(splash.getString(R.string.down_error)));
        assertEquals("100%", ((TextView) offer.findViewById(R.id.tv_progress_state)).getText().toString());
        // The refused update must not stop the countdown to login.
        countsDownToLogin(splash);
    }
}
