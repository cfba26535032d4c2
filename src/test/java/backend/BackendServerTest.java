package backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.com.seldavik.TestServer;
import cn.com.seldavik.utils.AESUtils;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackendServerTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static JSONObject call(Request.Builder request) throws Exception {
        return new JSONObject(new OkHttpClient().newCall(request.build()).execute().body().string());
    }

    private static JSONObject config(String token) throws Exception {
        RequestBody json = RequestBody.create(MediaType.parse("application/json"), "{\"dictTypeId\":\"235ad775d9084cf0a156682bd7d3b619\"}");
        Request.Builder request = new Request.Builder().url("http://203.0.113.10:9910/forward/sys/sysDict/getAppAllConfig").post(json);
        if (token != null) request.header("authentication", token);
        return call(request);
    }

    @Test
    public void loginHandsOutATokenThatTheCheckedCallsAccept() throws Exception {
        assertEquals("DEF001", new JSONObject(TestServer.login("police01", "wrong")).getString("statusCode"));
        assertEquals("DEF001", new JSONObject(TestServer.login("nobody", "123456")).getString("statusCode"));
        JSONObject login = new JSONObject(TestServer.login("police01", "123456"));
        assertEquals("u1001", login.getJSONObject("result").getJSONObject("userVO").getString("id"));

        assertEquals("403", config(null).getString("statusCode"));
        assertEquals("403", config("not-a-token").getString("statusCode"));
        JSONObject config = config(login.getJSONObject("result").getString("token"));
        assertEquals("201", config.getString("statusCode"));
        assertEquals("visitType", config.getJSONArray("result").getJSONObject(0).getString("name"));
    }

    private static JSONObject stations(String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        return call(new Request.Builder().url("http://203.0.113.10:8082/bs/getBSInfo").post(form.build()));
    }

    @Test
    public void baseStationLookupFiltersAndTheAppDecryptsTheAnswer() throws Exception {
        JSONArray byCell = new JSONArray(AESUtils.decryptData(stations("lac", "29001", "ci", "10022", "idcard", "u1001").getString("data")));
        assertEquals(1, byCell.length());
        assertEquals("西安市碑林区南大街", byCell.getJSONObject(0).getString("addr"));
        assertEquals("34.26811", byCell.getJSONObject(0).getString("lat"));

        // within 2 km of the bell tower: four stations, nearest first; operator 1 leaves two
        String near = "34.27283,108.95981";
        JSONArray all = new JSONArray(AESUtils.decryptData(stations("location", near, "idcard", "u1001").getString("data")));
        assertEquals(4, all.length());
        assertEquals("29001-10021", all.getJSONObject(0).getString("number"));
        JSONArray mobile = new JSONArray(AESUtils.decryptData(stations("location", near, "operator", "1", "idcard", "u1001").getString("data")));
        assertEquals(2, mobile.length());

        assertEquals("404", stations("location", "0.0,0.0", "idcard", "u1001").getString("resultCode"));
        assertEquals("404", stations("lac", "29001", "ci", "10021", "operator", "2", "idcard", "u1001").getString("resultCode"));
        assertEquals("403", stations("lac", "29001", "ci", "10021", "idcard", "stranger").getString("resultCode"));
    }
}
