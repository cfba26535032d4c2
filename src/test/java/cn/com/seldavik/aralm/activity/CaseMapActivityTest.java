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
import org.robolectric.shadows.ShadowActivity;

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
        shadowOf(Looper.getMainLooper()).idle();
        TextView latLon = caseActivity.findViewById(R.id.tv_alarm_latlon);
        assertEquals("34.25,108.95", latLon.getText().toString());

        caseActivity.findViewById(R.id.rl_alarm_refresh).performClick();
        Intent toMap = shadowOf(caseActivity).getNextStartedActivityForResult().intent;
        assertEquals(CaseMapActivity.class.getName(), toMap.getComponent().getClassName());
        assertEquals(34.25, toMap.getDoubleExtra("lat", 0), 0);

        CaseMapActivity map = Robolectric.buildActivity(CaseMapActivity.class, toMap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View save = map.findViewById(R.id.tv_save_case);
        assertEquals(View.GONE, save.getVisibility());
        map.onMapLongClick(new LatLng(34.26, 108.94));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        ShadowActivity shadowMap = shadowOf(map);
        assertEquals(201, shadowMap.getResultCode());
        assertTrue(map.isFinishing());

        shadowOf(caseActivity).receiveResult(toMap, 201, shadowMap.getResultIntent());
        assertEquals("34.26,108.94", latLon.getText().toString());
    }
}
