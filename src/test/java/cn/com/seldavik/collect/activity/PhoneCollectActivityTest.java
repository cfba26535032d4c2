/*
 * Tests phone capture from a peer device. A WifiManager shadow reports the hotspot as on, the data
 * entering service is created and registered for binding, and a separate JVM runs a peer program
 * that sends phone data. Once the IMEI field fills, the phone info panel shows. Saving then
 * uploads the phone and marks its T_PHONEINFO row uploaded.
 */
package cn.com.seldavik.collect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.File;
import java.time.Duration;

import cn.com.seldavik.TestServer;
import cn.com.seldavik.collect.CollectTestSupport;
import cn.com.seldavik.collect.R;
import cn.com.seldavik.collect.service.DataEnteringService;
import cn.com.seldavik.db.GatherDataBaseHelper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneCollectActivityTest.HotspotOn.class)
public class PhoneCollectActivityTest extends CollectTestSupport {

    /** The device's Wi-Fi hotspot is on (Robolectric has no hotspot). */
    @Implements(WifiManager.class)
    public static class HotspotOn extends ShadowWifiManager {
        @Implementation
        protected boolean isWifiApEnabled() {
            return true;
        }
    }

    @Test
    public void peerDataReachesImeiAndPhoneIsUploaded() throws Exception {
        // Only create() is run; binding is wired by giving Robolectric this service's own binder
        // for its component name, so the activity's bind reaches this instance.
        ServiceController<DataEnteringService> service = Robolectric.buildService(DataEnteringService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DataEnteringService.class), service.get().onBind(null));
        ActivityController<PhoneCollectActivity> controller = Robolectric.buildActivity(PhoneCollectActivity.class).setup();
        PhoneCollectActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // hotspot poll, then the service is bound

        // The peer runs from the Java home of the test JVM as a single source file, with
        // phone.json as its argument.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process peer = new ProcessBuilder(java, "stubs/peer/PhonePeer.java", "stubs/peer/phone.json").inheritIO().start();
        EditText imei = activity.findViewById(R.id.et_phone_imei1);
        try {
            // Waits until the IMEI arrives or the peer has exited with a nonzero code, so a failed
            // peer ends the wait instead of hanging; the process is destroyed either way.
            TestServer.idleUntil(() -> imei.getText().length() > 0 || !peer.isAlive() && peer.exitValue() != 0);
        } finally {
            peer.destroy();
        }
        assertEquals("861234567890123", imei.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_phone_info).getVisibility());

        ((EditText) activity.findViewById(R.id.et_phone_number1)).setText("13900000003");
        activity.findViewById(R.id.btn_save_phone).performClick();
        TestServer.idleUntil(activity::isFinishing);
        assertEquals(1, uploads().get(0).get("phoneNumber").getAsInt());
        // The stored row must carry the IMEI received from the peer and FISUPLOAD 1.
        Cursor row = GatherDataBaseHelper.getInstance(activity).getReadableDatabase()
                .rawQuery("SELECT FIMEI_ESN_MEID, FISUPLOAD FROM T_PHONEINFO WHERE FMSISDN=?", new String[]{"13900000003"});
        assertTrue(row.moveToFirst());
        assertEquals("861234567890123", row.getString(0));
        assertEquals(1, row.getInt(1));
        row.close();
        // The activity is taken through its full teardown and the service destroyed, so neither
        // outlives the test.
        controller.pause().stop().destroy();
        service.destroy();
    }
}
