package cn.com.seldavik.roadtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.interfaces.IAMap;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.List;

import okhttp3.Call;

import org.robolectric.util.ReflectionHelpers;

import cn.com.seldavik.db.GatherDataBaseHelper;
import cn.com.seldavik.TestServer;
import cn.com.seldavik.base.BaseApplication;
import cn.com.seldavik.bean.UserBean;
import cn.com.seldavik.db.DaoImpl.BaseStationHistoryDaoImpl;

@RunWith(RobolectricTestRunner.class)
public class BaseStationActivityTest {
    @Rule
    public final TestServer backend = new TestServer();

    @Before
    public void setUp() throws Exception {
        // the helper is a process-wide singleton: give each test the database of its own application
        ReflectionHelpers.setStaticField(GatherDataBaseHelper.class, "instance", null);
        UserBean user = new UserBean();
        user.setId("u1001");
        user.setIdPolice("610001");
        BaseApplication.getInstance().setUserBean(user);
    }

    /** The listener the activity set on the map (AMap keeps it in its delegate; no touch reaches its markers under Robolectric). */
    private static AMap.OnMarkerClickListener markerClickListener(AMap aMap) throws Exception {
        Object delegate = fieldOfType(aMap, IAMap.class);
        return (AMap.OnMarkerClickListener) fieldOfType(delegate, AMap.OnMarkerClickListener.class);
    }

    private static Object fieldOfType(Object owner, Class<?> type) throws Exception {
        for (Field field : owner.getClass().getDeclaredFields()) {
            if (field.getType() == type) {
                field.setAccessible(true);
                return field.get(owner);
            }
        }
        throw new NoSuchFieldException(type.getName());
    }

    @Test
    public void lookupShowsStationsFiltersByOperatorStoresHistoryReplaysItAndAsksOperator() throws Exception {
        BaseStationActivity activity = Robolectric.buildActivity(BaseStationActivity.class).setup().get();
        // the start query at 0.0,0.0 finds nothing: the stand-in's message is shown, no history row
        TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("未查询到基站信息", ShadowToast.getTextOfLatestToast());

        // GCJ-02 point by Xi'an's bell tower, sent as BD-09
        ((EditText) activity.findViewById(R.id.station_edt_search)).setText("34.2668,108.9533");
        activity.findViewById(R.id.station_btn_search).performClick();
        BaseStationHistoryDaoImpl dao = new BaseStationHistoryDaoImpl(activity);
        TestServer.idleUntil(() -> dao.queryAll("610001").size() == 1);
        assertEquals("34.2668,108.9533", dao.queryAll("610001").get(0).getBsText());

        // 联通 only: the one unicom station in range; its info window shows that station
        activity.findViewById(R.id.station_ll_unicom).performClick();
        MapView mapView = activity.findViewById(R.id.roadtest_mapview);
        AMap aMap = mapView.getMap();
        List<Marker> markers = aMap.getMapScreenMarkers();
        assertEquals(1, markers.size());
        // AMap builds the window through the activity's adapter; its own drawing of it needs a real screen
        View window = activity.getInfoWindow(markers.get(0));
        markerClickListener(aMap).onMarkerClick(markers.get(0));
        assertEquals("29002-20031", ((TextView) window.findViewById(R.id.tv_track_windowtbs)).getText().toString());

        // a lac,ci row picked on the history screen is queried again with its operator
        activity.findViewById(R.id.rl_head_menu).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseStationHistoryActivity.class.getName(), started.getComponent().getClassName());
        Intent result = new Intent().putExtra("bs_text", "29004,10055").putExtra("type", "0").putExtra("operator", "1");
        shadowOf(activity).receiveResult(started, 201, result);
        TestServer.idleUntil(() -> dao.queryAll("610001").size() == 2);
        assertEquals("29004,10055", dao.queryAll("610001").get(0).getBsText());
        assertEquals("1", dao.queryAll("610001").get(0).getOperator());

        // typing lac,ci offers the three operators; 联通 queries with operator 2
        ((EditText) activity.findViewById(R.id.station_edt_search)).setText("29002,20031");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("29002,20031", ((TextView) popup.getContentView().findViewById(R.id.tv_bs_unicom)).getText().toString());
        popup.getContentView().findViewById(R.id.ll_bs_unicom).performClick();
        TestServer.idleUntil(() -> dao.queryAll("610001").size() == 3);
        assertEquals("2", dao.queryAll("610001").get(0).getOperator());
    }

    @Test
    public void searchWithANonNumberBesideTheCommaAsksForTheFormat() {
        BaseStationActivity activity = Robolectric.buildActivity(BaseStationActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.station_edt_search)).setText("34.2668,east");
        activity.findViewById(R.id.station_btn_search).performClick();
        assertEquals(activity.getString(R.string.input_success_bstext), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingTheScreenCancelsItsQuery() throws Exception {
        // a server that takes the start query and never answers, so the query still runs at the close
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            ActivityController<BaseStationActivity> screen = Robolectric.buildActivity(BaseStationActivity.class).setup();
            List<Call> calls = OkGo.getInstance().getOkHttpClient().dispatcher().runningCalls();
            assertEquals(1, calls.size());
            screen.pause().stop().destroy();
            assertTrue(calls.get(0).isCanceled());
        }
    }
}
