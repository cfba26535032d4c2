/*
 * Robolectric tests of the case-entry screen against the test backend. Most tests fill the alarm
 * form, scene photos or audio through simulated clicks, picker results and touch events, then
 * press the header menu to save. They wait on the main looper until the activity finishes and
 * check the newest stored CaseBean, its zip and the latest toast. Other tests cover the scene
 * page's video and audio playback, rejection of an incomplete form, and the rules of the two time
 * pickers.
 */
package cn.com.seldavik.aralm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowScanResult;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import cn.com.seldavik.TestServer;
import cn.com.seldavik.pmp.LoggedIn;
import cn.com.seldavik.pmp.Wheel;
import cn.com.seldavik.aralm.R;
import cn.com.seldavik.aralm.bean.CaseBean;
import cn.com.seldavik.aralm.db.daoImpl.CaseDaoImpl;
import cn.com.seldavik.common.AppDir;
import cn.com.seldavik.utils.DateUtils;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

@RunWith(RobolectricTestRunner.class)
public class CaseActivityTest {
    /**
     * Before each test a fresh backend with an empty state folder starts on a free port and points
     * the JVM's proxy settings at itself; it is stopped after the test.
     */
    @Rule
    public final TestServer backend = new TestServer();
    /**
     * Set by start(); type(), cases() and fillAlarmForm() all read it, so each test must call
     * start() before using them.
     */
    private CaseActivity activity;

    @Before
    public void setUp() throws Exception {
        asPolice01();
    }

    /** Makes police01, logged in at the backend stand-in, the app's user and saves the config dictionary
     * where MainActivity puts it. */
    static void asPolice01() throws Exception {
        LoggedIn.saveConfig();
        LoggedIn.as("police01", "123456");
    }

    private CaseActivity start() {
        // setup() drives create, start, post-create, resume and visible, so the form's views exist
        // before the helpers look them up.
        ActivityController<CaseActivity> controller = Robolectric.buildActivity(CaseActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens a picker dialog by its row, sets its wheel columns to values and confirms. */
    static void pick(View row, int... values) {
        // The click must come first: it opens the row's picker dialog, which Wheel.choose then
        // sets and confirms.
        row.performClick();
        Wheel.choose(values);
    }

    static void pickTime(View row, Calendar c) {
        // Calendar months count from 0 and the wheel from 1, so one is added, e.g. March gives
        // MONTH 2 and the wheel is set to 3; no seconds are passed to the wheels.
        pick(row, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    private static Calendar hoursAgo(int hours) {
        // Subtracting from HOUR_OF_DAY rolls the date back across midnight when needed, e.g. 3
        // hours before 01:30 is 22:30 of the day before.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, -hours);
        return c;
    }

    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        // Down and up times are the same uptime, at 0,0 with no meta state; a press and release
        // takes two calls, one for each action.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    /** The database helper is a singleton, so rows of earlier tests stay: the last row is this test's. */
    private List<CaseBean> cases() {
        // Reads the rows stored under the key 610001, which these tests use throughout; newestCase
        // takes the last one returned.
        return new CaseDaoImpl(activity).queryAll("610001");
    }

    private CaseBean newestCase() {
        List<CaseBean> stored = cases();
        // Needs at least one stored row; on an empty list get(-1) throws
        // IndexOutOfBoundsException.
        return stored.get(stored.size() - 1);
    }

    private void fillAlarmForm() {
        type(R.id.et_alarm_name, "盗窃案");
        type(R.id.et_alarm_reporter_name, "李四");
        type(R.id.et_alarm_reporter_idcard, "610102198001010015");
        // Index 1 of the case type wheel; the upload test expects it to become 诈骗, taken from the
        // saved config dictionary.
        pick(activity.findViewById(R.id.ll_alarm_type), 1);
        // Start three hours ago and end one hour ago keep both times in the past and start before
        // end, which the time pickers demand.
        pickTime(activity.findViewById(R.id.ll_alarm_starttime), hoursAgo(3));
        pickTime(activity.findViewById(R.id.ll_alarm_endtime), hoursAgo(1));
    }

    @Test
    public void caseThatCannotBeSentIsKeptWithItsZipForLater() throws Exception {
        start();
        fillAlarmForm();
        // Only the port changes; the proxy host is still loopback, so the app's requests reach a
        // closed port while the rule's server keeps running until after().
        System.setProperty("http.proxyPort", "1"); // nothing answers there
        activity.findViewById(R.id.rl_head_menu).performClick();
        // Polls while running the main looper, failing after 10 seconds; saving finishes the
        // activity even when the upload fails.
        TestServer.idleUntil(() -> activity.isFinishing());
        CaseBean bean = newestCase();
        // 0 marks a case not yet uploaded; its zip stays on disk so it can be sent later.
        assertEquals(0, bean.getIsUpload());
        assertTrue(new File(bean.getZipPath()).exists());
        assertEquals(activity.getString(R.string.upload_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void caseFromTheThreePagesIsZippedUploadedAndStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Location permission, one registered LTE cell and one Wi-Fi scan result are set before
        // start, so the stored nearby base station and access point lists have data to check
        // below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CellInfo cell = CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setTac(4660).setCi(1715004).build()).build();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setAllCellInfo(Collections.singletonList(cell));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("Station", "aa:bb:cc:dd:ee:ff", "", -60, 2412)));
        start();

        // page 0: the alarm form
        fillAlarmForm();

        // page 2: one photo through the picker's result, one clip through the record button
        File photo = File.createTempFile("scene", ".jpg");
        // Three bytes suffice: the picker result only names the file, and the zip check looks for
        // its name.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        activity.findViewById(R.id.rl_live_square).performClick();
        // The photo cell launches the image picker for a result; receiveResult answers that same
        // intent with RESULT_CODE_ITEMS and one ImageItem under the picker library's result key.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(new ImageItem("scene.jpg", photo.getPath(), 3, 1, 1, "image/jpeg", 0));
        shadowOf(activity).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra("extra_result_items", items));
        View record = activity.findViewById(R.id.rb_live_audio);
        touch(record, MotionEvent.ACTION_DOWN);
        // A down then up on the record button gives one audio clip, which must end up as an .amr
        // path.
        touch(record, MotionEvent.ACTION_UP);

        activity.findViewById(R.id.rl_head_menu).performClick();
        TestServer.idleUntil(() -> activity.isFinishing());

        CaseBean bean = newestCase();
        assertEquals(1, bean.getIsUpload());
        assertEquals("盗窃案", bean.getCaseName());
        assertEquals("诈骗", bean.getCaseType());
        // The nearby lists are stored as text; the cell id 1715004 set above must appear in it as
        // a JSON field.
        assertTrue(bean.getNearbyBs().contains("\"ci\":1715004"));
        assertTrue(bean.getNearbyAp().contains("aa:bb:cc:dd:ee:ff"));
        assertTrue(bean.getScenePicturePath().endsWith(".jpg"));
        assertTrue(bean.getSceneAudioPath().endsWith(".amr"));

        List<String> names = new ArrayList<>();
        try (ZipFile zip = new ZipFile(bean.getZipPath())) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                // Only the last path segment is kept, so the checks do not depend on folders
                // inside the zip.
                names.add(new File(e.nextElement().getName()).getName());
            }
        }
        // The case text entry is named from the capture time, e.g. a capture time of 123 gives
        // pmp_123_case.txt.
        assertTrue(names.toString(), names.contains("pmp_" + bean.getCaptureTime() + "_case.txt"));
        assertTrue(names.toString(), names.contains(new File(bean.getScenePicturePath()).getName()));
        assertTrue(names.toString(), names.contains(new File(bean.getSceneAudioPath()).getName()));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scenePageKeepsARecordedVideoAndPlaysARecordedClip() throws Exception {
        // Every media source reports a 300 ms duration and no preparation delay, so the clip can
        // end while the looper's clock is advanced below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // AppDir.APP_ROOT is fixed when first loaded; the camera's content URI must find it in storage
        ShadowEnvironment.setExternalStorageDirectory(new File(AppDir.APP_ROOT).getParentFile().toPath());
        start();
        activity.findViewById(R.id.btn_live_video).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // An empty OK result is enough for the screen to add the recorded video, which the next
        // assert counts.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        RecyclerView video = activity.findViewById(R.id.rv_live_video);
        assertEquals(1, video.getAdapter().getItemCount());
        // Idling lets the RecyclerView lay out its children, so
        // findViewHolderForAdapterPosition(0) finds a holder.
        shadowOf(Looper.getMainLooper()).idle();
        video.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("content", view.getData().getScheme());
        // Opening and closing a stream shows that the content URI resolves to a stored file.
        activity.getContentResolver().openInputStream(view.getData()).close();

        View record = activity.findViewById(R.id.rb_live_audio);
        touch(record, MotionEvent.ACTION_DOWN);
        touch(record, MotionEvent.ACTION_UP);
        RecyclerView audio = activity.findViewById(R.id.rv_live_audio);
        shadowOf(Looper.getMainLooper()).idle();
        audio.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The latest dialog is the one the click on the clip opened.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Advances the looper's clock in 100 ms steps, for at most 10 seconds of wall time, until
        // the dialog closes after the 300 ms clip.
        long end = System.currentTimeMillis() + 10000;
        while (loading.isShowing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertFalse(loading.isShowing());
    }

    @Test
    public void missingCaseFieldsAreToastedAndNothingIsSent() throws Exception {
        start();
        // without a config dictionary the case type row offers nothing
        new File(AppDir.CONFIG_DIR, AppDir.CONFIG_NAME).delete();
        activity.findViewById(R.id.ll_alarm_type).performClick();
        // The label stays empty because the type picker had nothing to offer.
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_alarm_type)).getText().toString());
        type(R.id.et_alarm_name, "盗窃案");
        // Rows are counted first because the singleton database keeps rows of earlier tests; the
        // count must not change.
        int stored = cases().size();
        activity.findViewById(R.id.rl_head_menu).performClick();
        assertEquals(activity.getString(R.string.please_input_caseinfo), ShadowToast.getTextOfLatestToast());
        // Validation stops the save before anything is stored: a toast, the activity stays open
        // and no row is added.
        assertFalse(activity.isFinishing());
        assertEquals(stored, cases().size());
    }

    @Test
    public void timePickersKeepStartBeforeEndAndBothInThePast() {
        start();
        TextView startTime = activity.findViewById(R.id.tv_alarm_starttime);
        TextView endTime = activity.findViewById(R.id.tv_alarm_endtime);
        View startRow = activity.findViewById(R.id.ll_alarm_starttime);
        View endRow = activity.findViewById(R.id.ll_alarm_endtime);

        Calendar future = Calendar.getInstance();
        future.add(Calendar.DAY_OF_MONTH, 1);
        pickTime(startRow, future);
        // A date one day ahead is refused with a toast.
        assertEquals("选择日期不能大于当前日期", ShadowToast.getTextOfLatestToast());
        // Content view, then its first child, then that child's first child: the dialog's bar,
        // whose first child is a TextView.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(activity.getResources().getColor(R.color.gray), ((TextView) bar.getChildAt(0)).getCurrentTextColor());
        // The tag holds an accepted time as a long, so null means no start time was accepted.
        assertNull(startTime.getTag());

        pickTime(endRow, hoursAgo(5));
        // End at five hours ago and start at two hours ago would put start after end, so the start
        // is refused and its tag stays null.
        pickTime(startRow, hoursAgo(2));
        assertEquals("错误，开始时间比结束时间晚", ShadowToast.getTextOfLatestToast());
        assertNull(startTime.getTag());

        Calendar start = hoursAgo(6);
        pickTime(startRow, start);
        // Start and end equal is refused too: the end must be strictly later than the start.
        pickTime(endRow, start);
        assertEquals("错误，结束时间比开始时间早", ShadowToast.getTextOfLatestToast());
        Calendar end = hoursAgo(4);
        // Seconds are zeroed because the wheels set none, so the tag can be compared with
        // getDateLong of the same time.
        end.set(Calendar.SECOND, 0);
        pickTime(endRow, end);
        assertEquals(DateUtils.getDateLong(end.getTime()), endTime.getTag());
        assertEquals(DateUtils.getTimeDate(end.getTime()), endTime.getText().toString());
    }
}
