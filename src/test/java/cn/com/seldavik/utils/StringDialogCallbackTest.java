/*
 * Posts JSON through OkGo to a test backend and checks how StringDialogCallback handles each kind
 * of reply. The backend is provided by the TestServer rule, and each post waits until the
 * callback's onFinish has run. A 201 and the bad-password code both reach onDelSuccess and close
 * the loading dialog, and the bad password also shows the account error toast. A 403 skips
 * onDelSuccess, finishes the activity and starts the login activity. A reply with no body toasts
 * the server error.
 */
package cn.com.seldavik.utils;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

import cn.com.seldavik.R;
import cn.com.seldavik.TestServer;
import cn.com.seldavik.base.BaseActivity;
import cn.com.seldavik.bean.InterResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StringDialogCallbackTest {
    private static final String LOGIN = "http://203.0.113.10:9910/sso/jwt/login";
    @Rule
    public final TestServer backend = new TestServer();
    private BaseActivity activity;

    /**
     * Records what the callback hands over: the parsed response from onDelSuccess, and whether
     * onFinish has run.
     */
    static class Probe extends StringDialogCallback {
        InterResponse bean;
        boolean finished;

        Probe(Context context) {
            super(context);
        }

        @Override
        protected void onDelSuccess(InterResponse bean) {
            this.bean = bean;
        }

        @Override
        public void onFinish() {
            // super.onFinish() runs before the flag is set, so the dialog handling in the base
            // class is done by the time the test stops waiting.
            super.onFinish();
            finished = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /**
     * Sends the JSON with a JSON content type, adding the "authentication" header only when a
     * token is given. It then runs the looper through TestServer.idleUntil until the probe reports
     * onFinish, so the probe's fields are final when it is returned.
     */
    private Probe post(String url, String json, String token) throws Exception {
        HttpHeaders headers = new HttpHeaders();
        headers.put("Content-Type", "application/json");
        if (token != null) headers.put("authentication", token);
        final Probe probe = new Probe(activity);
        OkGo.<String>post(url).tag(this).upJson(new JSONObject(json)).headers(headers).execute(probe);
        TestServer.idleUntil(() -> probe.finished);
        return probe;
    }

    @Test
    public void a201AndABadPasswordReachOnDelSuccessAndTheDialogCloses() throws Exception {
        Probe ok = post(LOGIN, "{\"userName\":\"police01\",\"password\":\"123456\",\"serverCode\":\"sso\"}", null);
        assertEquals("201", ok.bean.getStatusCode());
        // A null loading dialog after the call shows the callback closed and dropped it.
        assertNull(ok.getLoading());

        Probe bad = post(LOGIN, "{\"userName\":\"police01\",\"password\":\"000000\",\"serverCode\":\"sso\"}", null);
        // A wrong password still reaches onDelSuccess, with status "DEF001", and also shows the
        // account error toast.
        assertEquals("DEF001", bad.bean.getStatusCode());
        assertEquals(activity.getString(R.string.account_pwd_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void a403ExitsToLoginInsteadOfOnDelSuccess() throws Exception {
        // The request carries a stale token; the test expects a 403 for it, which must not reach
        // onDelSuccess.
        Probe probe = post("http://203.0.113.10:9910/forward/sys/sysDict/getAppAllConfig", "{\"dictTypeId\":\"x\"}", "stale-token");
        assertNull(probe.bean);
        assertTrue(activity.isFinishing());
        assertEquals("cn.com.seldavik.pmp.Login.LoginActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyBodyToastsTheServerError() throws Exception {
        // Port 0 lets the system pick a free port; the handler answers 200 with a length of -1,
        // which sends no body at all.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        // The test relies on requests going out through the proxy port, so pointing that port at
        // this server makes the login call get the empty reply.
        System.setProperty("http.proxyPort", String.valueOf(empty.getAddress().getPort()));
        try {
            Probe probe = post(LOGIN, "{}", null);
            assertNull(probe.bean);
            assertEquals(activity.getString(R.string.server_request_error), ShadowToast.getTextOfLatestToast());
        } finally {
            empty.stop(0);
        }
    }
}
