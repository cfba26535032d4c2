/*
 * Feeds LocationDialog four scan results for the office / aa:bb target and reads its private
 * series by reflection. The series always holds 20 points with x equal to the position, newest
 * first. Only entries matching both SSID and MAC count, and levels are clamped into 0..99: -10
 * charts 99, -70 charts 45, -120 charts 0, and a scan with no match charts 0.
 */
package cn.com.seldavik.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

import cn.com.seldavik.bean.WlanInfo;

@RunWith(RobolectricTestRunner.class)
public class LocationDialogTest {

    @Test
    public void chartsTheClampedLevelsOfTheMatchingAccessPointNewestFirst() throws Exception {
        LocationDialog dialog = new LocationDialog(Robolectric.setupActivity(Activity.class), 1080, 1920, "office", "aa:bb");
        dialog.show();
        // The cc:dd entry is ignored; the aa:bb entry at -70 ends up as y = 45 at index 3 after
        // three newer points.
        dialog.addPoint(Arrays.asList(wlan("office", "cc:dd", -50), wlan("office", "aa:bb", -70)));
        dialog.addPoint(Arrays.asList(wlan("office", "aa:bb", -120)));
        // The MAC matches but the SSID doesn't, so this scan charts 0 at index 1.
        dialog.addPoint(Arrays.asList(wlan("guest", "aa:bb", -60)));
        dialog.addPoint(Arrays.asList(wlan("office", "aa:bb", -10)));

        Field field = LocationDialog.class.getDeclaredField("series");
        field.setAccessible(true);
        XYSeries series = (XYSeries) field.get(dialog);
        // Four scans were added, yet the series has 20 points, the rest being zero-filled slots.
        assertEquals(20, series.getItemCount());
        assertEquals(99, series.getY(0), 0);
        assertEquals(0, series.getY(1), 0);
        assertEquals(45, series.getY(2), 0);
        assertEquals(0, series.getY(3), 0);
        assertEquals(19, series.getX(19), 0);
    }

    private static WlanInfo wlan(String ssid, String mac, int level) {
        WlanInfo info = new WlanInfo();
        info.setSsid(ssid);
        info.setApMac(mac);
        info.setLevel(level);
        return info;
    }
}
