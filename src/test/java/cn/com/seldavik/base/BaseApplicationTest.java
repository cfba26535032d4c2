/*
 * Checks that the app runs under the Tinker shell application, which creates a BaseApplication
 * delegate holding the real Application with version code 1 and name 1.0. It also checks that a
 * GPS fix reaches the delegate's location listener as an AMapLocation and is kept as its
 * longitude.
 */
package cn.com.seldavik.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.seldavik.pmp.TinkerSupportApplication;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void tinkerShellCreatesDelegateThatHandsOnLocationFixes() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(TinkerSupportApplication.class, app.getClass());
        BaseApplication base = BaseApplication.getInstance();
        assertSame(app, base.getApplication());
        assertEquals(1, base.getVersionCode());
        assertEquals("1.0", base.getVersionName());

        final AMapLocation[] got = new AMapLocation[1];
        // A one-element array lets the lambda store the fix it receives.
        base.setLocationChangeListener(location -> got[0] = location);
        base.startLocation();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(fix);
        // Idling delivers the fix posted by simulateLocation before the asserts read it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(30.5, got[0].getLatitude(), 1e-9);
        assertEquals(114.3, base.getLng(), 1e-9);
        base.stopLocation();
    }
}
