/*
 * Tests the honor ranking screen against counts the backend derives from uploads. Each test first
 * posts multipart uploads straight to the backend with the logged-in user's token. It then opens
 * HonorLayoutActivity and checks the rank, the total and the list for a chosen cycle, plus the
 * detail screen of a row. A second test checks that a refresh followed by a scroll still leaves
 * the whole new list in the adapter.
 */
package cn.com.seldavik.pmp.home.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.seldavik.TestServer;
import cn.com.seldavik.bean.UserBean;
import cn.com.seldavik.pmp.LoggedIn;
import cn.com.seldavik.pmp.R;
import cn.com.seldavik.pmp.adapter.HonorQuickAdapter;
import cn.com.seldavik.pmp.Wheel;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HonorLayoutActivityTest {
    @Rule
    public final TestServer backend = new TestServer();

    /**
     * Reads a TextView of the activity as a String; used both as a wait condition and in asserts.
     */
    private static String text(HonorLayoutActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Posts one multipart form with the user's id, name and department, the given police number,
     * personNumber "1" and a tiny zip part, authenticated by the user's token.
     */
    private static void upload(UserBean user, String policeNo) throws Exception {
        RequestBody upload = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("id", user.getId()).addFormDataPart("principalName", user.getNickName())
                .addFormDataPart("department", user.getDeptName()).addFormDataPart("departmentId", user.getDepartmentId())
                .addFormDataPart("policeNo", policeNo).addFormDataPart("personNumber", "1")
                .addFormDataPart("file", "a_person.zip", RequestBody.create(MediaType.parse("application/zip"), new byte[]{'P', 'K'}))
                .build();
        // execute() is synchronous, so the upload is stored before the screen is opened; close()
        // releases the response.
        new OkHttpClient().newCall(new Request.Builder().url("http://203.0.113.10:9910/forward/forward/forward")
                .header("authentication", user.getToken()).post(upload).build()).execute().close();
    }

    @Test
    public void ranksTheUploadsForTheChosenCycleAndTypeAndOpensARowsDetail() throws Exception {
        UserBean user = LoggedIn.as("police01", "123456");
        // A single upload under the user's own police ID is what gives rank 1 and total 1 below.
        upload(user, user.getIdPolice());

        HonorLayoutActivity activity = Robolectric.setupActivity(HonorLayoutActivity.class);
        // The cycle label stays empty until the first load ends, so a non-empty label marks the
        // data as ready.
        TestServer.idleUntil(() -> text(activity, R.id.tv_honorlayourt_time).length() > 0);
        assertEquals("今日", text(activity, R.id.tv_honorlayourt_time));
        assertEquals(activity.getString(R.string.my_rank) + ":1", text(activity, R.id.tv_honorlayourt_departrank));
        assertEquals(activity.getString(R.string.collect_count) + ":1", text(activity, R.id.tv_honorlayourt_departtotal));

        activity.findViewById(R.id.rl_head_menu).performClick();
        // Wheel positions 3 and 1 must switch the cycle, and the label then reads "本年" once the
        // reload ends.
        Wheel.choose(3, 1);
        TestServer.idleUntil(() -> "本年".equals(text(activity, R.id.tv_honorlayourt_time)));
        RecyclerView list = activity.findViewById(R.id.rv_honor_list);
        TestServer.idleUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The intent from the row click starts a real HonorDetailActivity, which must show
        // department "新城分局", one person and no car.
        HonorDetailActivity shown = Robolectric.buildActivity(HonorDetailActivity.class, detail).setup().get();
        assertEquals("新城分局", ((TextView) shown.findViewById(R.id.tv_honordetail_name)).getText().toString());
        assertEquals("1", ((TextView) shown.findViewById(R.id.tv_honordetail_person)).getText().toString());
        assertEquals("0", ((TextView) shown.findViewById(R.id.tv_honordetail_car)).getText().toString());
    }

    @Test
    public void aListScrolledWhileItRefreshesShowsTheNewRanking() throws Exception {
        UserBean user = LoggedIn.as("police01", "123456");
        // The police numbers run "610010" through "610029", giving twenty distinct ranking
        // entries.
        for (int i = 0; i < 20; i++) upload(user, "6100" + (10 + i));
        HonorLayoutActivity activity = Robolectric.setupActivity(HonorLayoutActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_honor_list);
        TestServer.idleUntil(() -> list.getChildCount() > 0);
        // onRefresh is called directly and the list is scrolled while that reload is still
        // pending; the adapter must end with all 20 rows.
        activity.onRefresh();
        list.scrollBy(0, 2000);
        TestServer.idleUntil(() -> list.getChildCount() > 0);
        assertEquals(20, ((HonorQuickAdapter) list.getAdapter()).getData().size());
    }
}
