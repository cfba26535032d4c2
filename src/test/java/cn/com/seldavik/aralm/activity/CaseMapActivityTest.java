/*
 * Robolectric tests of the map picker used by the case screen. A simulated GPS fix fills the
 * form's coordinates, and the refresh row opens the map with them. A long press on the map shows
 * the save button, and saving returns result code 201, whose intent the case screen reads back.
 * One more test checks that a failed reverse geocode keeps the address passed in, and another that
 * destroying the map screen ends its tile download threads.
 */
package cn.com.seldavik.aralm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Set;

import cn.com.seldavik.TestServer;
import cn.com.seldavik.aralm.R;

import com.amap.api.maps2d.model.LatLng;

@RunWith(RobolectricTestRunner.class)
public class CaseMapActivityTest {

    @Test
    public void locationFixAndMapPickFillTheAlarmForm() {
        CaseActivity caseActivity = Robolectric.buildActivity(CaseActivity.class).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.25);
        fix.setLongitude(108.95);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) caseActivity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // simulateLocation posts the fix; idling the main looper delivers it before the label is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView latLon = caseActivity.findViewById(R.id.tv_alarm_latlon);
        // The label shows latitude and longitude joined by a comma.
        assertEquals("34.25,108.95", latLon.getText().toString());

        caseActivity.findViewById(R.id.rl_alarm_refresh).performClick();
        Intent toMap = shadowOf(caseActivity).getNextStartedActivityForResult().intent;
        assertEquals(CaseMapActivity.class.getName(), toMap.getComponent().getClassName());
        // A delta of 0 requires the latitude to pass through unchanged.
        assertEquals(34.25, toMap.getDoubleExtra("lat", 0), 0);

        CaseMapActivity map = Robolectric.buildActivity(CaseMapActivity.class, toMap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View save = map.findViewById(R.id.tv_save_case);
        // The save button stays hidden until a point is chosen on the map.
        assertEquals(View.GONE, save.getVisibility());
        map.onMapLongClick(new LatLng(34.26, 108.94));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        ShadowActivity shadowMap = shadowOf(map);
        assertEquals(201, shadowMap.getResultCode());
        assertTrue(map.isFinishing());

        // Feeds the map's own result intent back to the case screen under the request intent it
        // started.
        shadowOf(caseActivity).receiveResult(toMap, 201, shadowMap.getResultIntent());
        assertEquals("34.26,108.94", latLon.getText().toString());
    }

    @Test
    public void failedAddressLookupKeepsTheGivenAddress() {
        Intent toMap = new Intent().putExtra("address", "西安市雁塔区").putExtra("lat", 34.25).putExtra("lng", 108.95);
        CaseMapActivity map = Robolectric.buildActivity(CaseMapActivity.class, toMap).setup().get();
        map.onRegeocodeSearched(null, 1804); // AMap's answer where its geocoding server can't be had
        map.onMapLongClick(new LatLng(34.26, 108.94));
        map.findViewById(R.id.tv_save_case).performClick();
        assertEquals("西安市雁塔区", shadowOf(map).getResultIntent().getStringExtra("address"));
    }

    @Test
    public void closedMapScreenStopsItsTileThreads() throws Exception {
        // Threads alive before the screen exists are excluded, so only threads it starts are
        // counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<CaseMapActivity> map = Robolectric.buildActivity(CaseMapActivity.class, new Intent()).setup();
        // The first wait proves tile threads do start, so that the second wait cannot pass without
        // anything having run.
        TestServer.idleUntil(() -> tileThreads(before) > 0);
        map.pause().stop().destroy();
        TestServer.idleUntil(() -> tileThreads(before) == 0);
    }

    private static long tileThreads(Set<Thread> before) {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().startsWith("TaskRunDownLoad")).count();
    }
}
