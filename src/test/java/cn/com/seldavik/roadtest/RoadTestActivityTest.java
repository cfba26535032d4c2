/*
 * Checks one road-test snapshot end to end. A watched LTE cell and a watched MAC are first stored
 * for user "0". Robolectric's telephony, Wi-Fi and location shadows then feed the activity cells,
 * scan results and a GPS fix. The LTE, GSM and WLAN lists must show the seen items, with flag 1
 * only for the watched ones. The collected-data tables must hold every listed item with the fix's
 * coordinates. A WLAN row click opens the level-chart dialog, and three more seconds of looper
 * time store a second round.
 */
package cn.com.seldavik.roadtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.robolectric.util.ReflectionHelpers;

import cn.com.seldavik.db.GatherDataBaseHelper;
import cn.com.seldavik.bean.BaseStationInfo;
import cn.com.seldavik.bean.WlanInfo;
import cn.com.seldavik.db.DaoImpl.CollectBSDaoImpl;
import cn.com.seldavik.db.DaoImpl.CollectWlanDaoImpl;
import cn.com.seldavik.db.DaoImpl.ControlBSDaoImpl;
import cn.com.seldavik.db.DaoImpl.ControlWlanDaoImpl;
import cn.com.seldavik.dialog.LocationDialog;

@RunWith(RobolectricTestRunner.class)
public class RoadTestActivityTest {

    @Test
    public void snapshotListsCellsAndWlansFlagsWatchedOnesAndStoresThemWithTheFix() {
        // the helper is a process-wide singleton: give each test the database of its own application
        ReflectionHelpers.setStaticField(GatherDataBaseHelper.class, "instance", null);
        // The application context is shared by the DAOs and by the system services whose shadows
        // feed the activity.
        Context app = RuntimeEnvironment.getApplication();
        // Type 1 with TAC 4101 and CI 300 matches the registered LTE cell below, so that cell is
        // expected to come back flagged 1.
        BaseStationInfo watchedCell = new BaseStationInfo();
        watchedCell.setType(1);
        watchedCell.setTac(4101);
        watchedCell.setCi(300);
        new ControlBSDaoImpl(app).insert("0", watchedCell);
        WlanInfo watchedMac = new WlanInfo();
        // Stored in dashed lower-case form while the scan reports "aa:bb:cc:dd:ee:0f"; the flag
        // asserted later needs the two forms to match.
        watchedMac.setApMac("aa-bb-cc-dd-ee-0f");
        new ControlWlanDaoImpl(app).insert("0", watchedMac);

        // Three cells are reported: the registered LTE cell at -95 dBm RSRP, an LTE neighbour with
        // only a PCI, and a GSM cell with LAC 29001 and CID 10021 that is not watched.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setAllCellInfo(Arrays.asList(
                CellInfoLteBuilder.newBuilder().setRegistered(true)
                        .setCellIdentity(CellIdentityLteBuilder.newBuilder().setTac(4101).setCi(300).build())
                        .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).build()).build(),
                // a neighbour that reports no cell id is left out
                CellInfoLteBuilder.newBuilder().setCellIdentity(CellIdentityLteBuilder.newBuilder().setPci(7).build()).build(),
                CellInfoGsmBuilder.newBuilder()
                        .setCellIdentity(CellIdentityGsmBuilder.newBuilder().setLac(29001).setCid(10021).build())
                        .setCellSignalStrength(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-75).build()).build()));
        // Two access points: the watched one at -60 dBm on 2412 MHz first, and an unwatched one at
        // -80 dBm on 2437 MHz.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("office", "aa:bb:cc:dd:ee:0f", "", -60, 2412),
                ShadowScanResult.newInstance("cafe", "11:22:33:44:55:66", "", -80, 2437)));

        // Only create() runs before the fix is simulated, so any location listener registered in
        // onCreate is in place to receive it; idling the main looper delivers it.
        ActivityController<RoadTestActivity> controller = Robolectric.buildActivity(RoadTestActivity.class).create();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.27);
        fix.setLongitude(108.95);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // Start, resume and visible follow, and the second idle runs any work these steps posted
        // to the main looper before the lists are read.
        RoadTestActivity activity = controller.start().resume().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView lte = activity.findViewById(R.id.lv_lte);
        ListView gsm = activity.findViewById(R.id.lv_gsm);
        ListView wlan = activity.findViewById(R.id.lv_wlan);
        // Only one LTE row: the neighbour without a cell id is dropped, and the row's dBm is the
        // RSRP of -95.
        assertEquals(1, lte.getAdapter().getCount());
        assertEquals(1, ((BaseStationInfo) lte.getAdapter().getItem(0)).getFlag());
        assertEquals(-95, ((BaseStationInfo) lte.getAdapter().getItem(0)).getDbm());
        assertEquals(0, ((BaseStationInfo) gsm.getAdapter().getItem(0)).getFlag());
        // Both access points are listed in scan order; the watched MAC, first in the list, carries
        // flag 1 and the other carries 0.
        assertEquals(2, wlan.getAdapter().getCount());
        assertEquals(1, ((WlanInfo) wlan.getAdapter().getItem(0)).getFlag());
        assertEquals(0, ((WlanInfo) wlan.getAdapter().getItem(1)).getFlag());

        // Two collected cells, the LTE and the GSM cell; the GSM cell comes second, with CID 10021
        // and the fix's latitude of 34.27.
        List<BaseStationInfo> cells = new CollectBSDaoImpl(app).queryAll();
        assertEquals(2, cells.size());
        assertEquals(10021, cells.get(1).getCid());
        assertEquals(34.27, cells.get(1).getLatitude(), 1e-9);
        // Both access points are stored with the fix's latitude and longitude.
        List<WlanInfo> wlans = new CollectWlanDaoImpl(app).queryAll();
        assertEquals(2, wlans.size());
        assertEquals(34.27, wlans.get(0).getLatitude(), 1e-9);
        assertEquals(108.95, wlans.get(0).getLongitude(), 1e-9);

        // a WLAN row opens its level chart; the next round is stored too
        wlan.performItemClick(null, 0, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LocationDialog);
        // Three seconds of looper time let the next scan round run while the chart dialog stays
        // open; it stores the two access points again, so the count goes from 2 to 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(4, new CollectWlanDaoImpl(app).queryAll().size());
    }
}
