/*
 * Walks the community entrance screen through two scans against the stub backend. A scanned ID
 * card triggers a person query, after which the check link appears. A refresh then loads the saved
 * entrance track, and clicking the link opens the correction form with the person's data bundle. A
 * second scan in pass mode must store its own entrance record as 通过.
 */
package cn.com.seldavik.collect.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.seldavik.TestServer;
import cn.com.seldavik.collect.CollectTestSupport;
import cn.com.seldavik.collect.R;
import cn.com.seldavik.collect.adapter.TailQuickAdapter;

@RunWith(RobolectricTestRunner.class)
public class CommunityActivityTest extends CollectTestSupport {

    @Test
    public void scanQueriesPersonSavesTrackAndOpensCheckForm() throws Exception {
        CommunityActivity activity = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        // Chooses the entry direction and ticks the below-threshold box before scanning; these
        // become the track's 进入 and 37.3℃以下 values checked below.
        activity.findViewById(R.id.iv_community_in).performClick();
        ((CheckBox) activity.findViewById(R.id.cb_community_below)).setChecked(true);
        activity.findViewById(R.id.btn_community_scan).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.uuzuche.lib_zxing.activity.CaptureActivity", scan.getComponent().getClassName());
        // The scanner reply is supplied by hand as a result carrying result_string, the extra the
        // screen reads for the scanned ID card.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_string", "610103199001010044"));
        View check = activity.findViewById(R.id.rl_community_check);
        TestServer.idleUntil(() -> check.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.click_check), ((TextView) activity.findViewById(R.id.tv_community_check)).getText().toString());

        TailQuickAdapter tracks = (TailQuickAdapter) ((RecyclerView) activity.findViewById(R.id.rv_community)).getAdapter();
        // Refresh is retried because the track save may not have reached the backend yet; each
        // round refreshes, drains the main looper and sleeps briefly before checking for exactly
        // one track.
        TestServer.idleUntil(() -> {
            activity.onRefresh(); // swipe to refresh
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(200);
            return tracks.getData().size() == 1;
        });
        assertEquals("进入", tracks.getData().get(0).getIsOrOut());
        assertEquals("37.3℃以下", tracks.getData().get(0).getTemperature());

        check.performClick();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("钱亮", form.getBundleExtra("data").getString("name"));

        // Waits until OkGo's dispatcher has no running calls, so that no request from the first
        // scan is still pending when the second one starts.
        TestServer.idleUntil(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the refreshes still under way answer for the first person
        activity.findViewById(R.id.iv_community_pass).performClick(); // a second person on the same screen
        activity.findViewById(R.id.btn_community_scan).performClick();
        scan = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_string", "610102199501010066"));
        // The backend's person list is polled until the pass value appears, then its first
        // person's first entrance record must hold it.
        TestServer.idleUntil(() -> persons().contains("通过"));
        JsonArray persons = JsonParser.parseString(persons()).getAsJsonArray();
        assertEquals("通过", persons.get(0).getAsJsonObject().getAsJsonArray("entranceOutRecordVoList")
                .get(0).getAsJsonObject().get("isOrOut").getAsString());
    }
}
