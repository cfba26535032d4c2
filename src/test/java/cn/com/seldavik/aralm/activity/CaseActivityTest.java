package cn.com.seldavik.aralm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowScanResult;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import backend.BackendServer;
import cn.com.seldavik.TestServer;
import cn.com.seldavik.aralm.R;
import cn.com.seldavik.aralm.bean.CaseBean;
import cn.com.seldavik.aralm.db.daoImpl.CaseDaoImpl;
import cn.com.seldavik.base.BaseApplication;
import cn.com.seldavik.bean.UserBean;
import cn.com.seldavik.utils.DateUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.imagepicker.bean.ImageItem;

@RunWith(RobolectricTestRunner.class)
public class CaseActivityTest {
    private BackendServer server;
    private CaseActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        JsonObject login = JsonParser.parseString(TestServer.login("police01", "123456")).getAsJsonObject();
        UserBean user = new UserBean();
        user.setId("u1001");
        user.setNickName("张伟");
        user.setDeptName("新城分局");
        user.setDepartmentId("d6101");
        user.setIdPolice("610001");
        user.setToken(login.getAsJsonObject("result").get("token").getAsString());
        BaseApplication.getInstance().setUserBean(user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CaseActivity start() {
        ActivityController<CaseActivity> controller = Robolectric.buildActivity(CaseActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens a time picker by its row and confirms year, month, day, hour, minute. */
    static void pickTime(View row, Calendar c) {
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup columns = (ViewGroup) root.getChildAt(1);
        int[] values = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) columns.getChildAt(i)).setValue(values[i]);
        }
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
    }

    private static Calendar hoursAgo(int hours) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, -hours);
        return c;
    }

    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    @Test
    public void caseFromTheThreePagesIsZippedUploadedAndStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CellInfo cell = CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setTac(4660).setCi(1715004).build()).build();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setAllCellInfo(Collections.singletonList(cell));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("Station", "aa:bb:cc:dd:ee:ff", "", -60, 2412)));
        start();

        // page 0: the alarm form
        type(R.id.et_alarm_name, "盗窃案");
        type(R.id.et_alarm_reporter_name, "李四");
        type(R.id.et_alarm_reporter_idcard, "610102198001010011");
        pickTime(activity.findViewById(R.id.ll_alarm_starttime), hoursAgo(3));
        pickTime(activity.findViewById(R.id.ll_alarm_endtime), hoursAgo(1));

        // page 2: one photo through the picker's result, one clip through the record button
        File photo = File.createTempFile("scene", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        activity.findViewById(R.id.rl_live_square).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(new ImageItem("scene.jpg", photo.getPath(), 3, 1, 1, "image/jpeg", 0));
        shadowOf(activity).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", items));
        View record = activity.findViewById(R.id.rb_live_audio);
        touch(record, MotionEvent.ACTION_DOWN);
        touch(record, MotionEvent.ACTION_UP);

        activity.findViewById(R.id.rl_head_menu).performClick();
        TestServer.idleUntil(() -> activity.isFinishing());

        List<CaseBean> stored = new CaseDaoImpl(activity).queryAll("610001");
        assertEquals(1, stored.size());
        CaseBean bean = stored.get(0);
        assertEquals(1, bean.getIsUpload());
        assertEquals("盗窃案", bean.getCaseName());
        assertTrue(bean.getNearbyBs().contains("\"ci\":1715004"));
        assertTrue(bean.getNearbyAp().contains("aa:bb:cc:dd:ee:ff"));
        assertTrue(bean.getScenePicturePath().endsWith(".jpg"));
        assertTrue(bean.getSceneAudioPath().endsWith(".amr"));

        List<String> names = new ArrayList<>();
        try (ZipFile zip = new ZipFile(bean.getZipPath())) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                names.add(new File(e.nextElement().getName()).getName());
            }
        }
        assertTrue(names.toString(), names.contains("pmp_" + bean.getCaptureTime() + "_case.txt"));
        assertTrue(names.toString(), names.contains(new File(bean.getScenePicturePath()).getName()));
        assertTrue(names.toString(), names.contains(new File(bean.getSceneAudioPath()).getName()));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingCaseFieldsAreToastedAndNothingIsSent() throws Exception {
        start();
        type(R.id.et_alarm_name, "盗窃案");
        activity.findViewById(R.id.rl_head_menu).performClick();
        assertEquals(activity.getString(R.string.please_input_caseinfo), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(new CaseDaoImpl(activity).queryAll("610001").isEmpty());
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
        assertEquals("选择日期不能大于当前日期", ShadowToast.getTextOfLatestToast());
        assertNull(startTime.getTag());

        pickTime(endRow, hoursAgo(5));
        pickTime(startRow, hoursAgo(2));
        assertEquals("错误，开始时间比结束时间晚", ShadowToast.getTextOfLatestToast());
        assertNull(startTime.getTag());

        Calendar start = hoursAgo(6);
        pickTime(startRow, start);
        pickTime(endRow, start);
        assertEquals("错误，结束时间比开始时间早", ShadowToast.getTextOfLatestToast());
        Calendar end = hoursAgo(4);
        end.set(Calendar.SECOND, 0);
        pickTime(endRow, end);
        assertEquals(DateUtils.getDateLong(end.getTime()), endTime.getTag());
        assertEquals(DateUtils.getTimeDate(end.getTime()), endTime.getText().toString());
    }
}
