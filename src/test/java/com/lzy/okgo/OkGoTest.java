package com.lzy.okgo;

import android.os.Looper;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import cn.com.seldavik.TestServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OkGoTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Collects the callbacks in order, checking each runs on the main looper. */
    static class Recorder extends StringCallback {
        final List<String> events = new ArrayList<>();

        @Override
        public void onStart(Request<String, ? extends Request> request) {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            events.add("start");
        }

        @Override
        public void onSuccess(Response<String> response) {
            events.add(response.body());
        }

        @Override
        public void onError(Response<String> response) {
            events.add("error");
        }

        @Override
        public void onFinish() {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            events.add("finish");
        }
    }

    @Test
    public void multipartUploadIsStoredAndCountedInTheRanking() throws Exception {
        String token = new JSONObject(TestServer.login("police01", "123456")).getJSONObject("result").getString("token");
        HttpHeaders headers = new HttpHeaders();
        headers.put("Content-Type", "application/json");
        headers.put("authentication", token);
        File zip = File.createTempFile("upload", "_car.zip");
        Files.write(zip.toPath(), new byte[]{'P', 'K', 3, 4});
        HttpParams params = new HttpParams();
        params.put("id", "u1001");
        params.put("principalName", "张伟");
        params.put("department", "新城分局");
        params.put("departmentId", "d6101");
        params.put("policeNo", "610001");
        params.put("carNumber", 1);
        params.put("personNumber", 0, new boolean[0]);
        params.put("file", zip);
        Recorder upload = new Recorder();
        OkGo.<String>post("http://203.0.113.10:9910/forward/forward/forward").tag(this).params(params).headers(headers).execute(upload);
        TestServer.idleUntil(() -> upload.events.contains("finish"));
        assertEquals("start", upload.events.get(0));
        assertEquals("201", new JSONObject(upload.events.get(1)).getString("statusCode"));

        // upJson wins over params: currentPage/pageSize are not sent, the JSON body is
        HttpParams page = new HttpParams();
        page.put("currentPage", 1);
        Recorder ranking = new Recorder();
        OkGo.<String>post("http://203.0.113.10:9910/forward/forward/queryCollectByType").tag(this)
                .upJson(new JSONObject("{\"timeItem\":1,\"type\":1,\"id\":\"610001\"}")).params(page).headers(headers).execute(ranking);
        TestServer.idleUntil(() -> ranking.events.contains("finish"));
        JSONObject owr = new JSONObject(ranking.events.get(1)).getJSONObject("result").getJSONObject("data").getJSONObject("owr");
        assertEquals(1, owr.getInt("rank"));
        assertEquals(1, owr.getInt("carNum"));
        assertEquals(1, owr.getInt("allCount"));
    }

    @Test
    public void fileDownloadWritesTheFileWithProgressAndA404GoesToOnError() throws Exception {
        File dir = Files.createTempDirectory("apk").toFile();
        final List<Float> fractions = new ArrayList<>();
        final File[] result = new File[1];
        OkGo.<File>get("http://203.0.113.10:9101/forward/sys/version/downAndroid").tag(this).execute(new FileCallback(dir.getPath() + "/", "1.0.apk") {
            @Override
            public void onSuccess(Response<File> response) {
                result[0] = response.body();
            }

            @Override
            public void downloadProgress(Progress progress) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                fractions.add(progress.fraction);
            }
        });
        TestServer.idleUntil(() -> result[0] != null);
        assertEquals(new File(dir, "1.0.apk"), result[0]);
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/pmp.apk").toPath()), Files.readAllBytes(result[0].toPath()));
        assertEquals(1f, fractions.get(fractions.size() - 1), 0f);

        Recorder missing = new Recorder();
        OkGo.<String>get("http://203.0.113.10:9101/forward/sys/version/none").execute(missing);
        TestServer.idleUntil(() -> missing.events.contains("finish"));
        assertEquals("error", missing.events.get(1));
    }
}
