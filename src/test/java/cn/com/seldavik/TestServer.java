package cn.com.seldavik;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test plumbing: starts the backend stand-in (stubs/server) in-process on a free port with a fresh state
 * folder and points the JVM's proxy settings at it, so the app's fixed addresses reach it. As a rule
 * (@Rule public final TestServer backend = new TestServer()) it starts one before each test and stops it after.
 */
public final class TestServer extends ExternalResource {
    public BackendServer server;
    /** Where the rule's stand-in keeps what it receives. */
    public File state;

    @Override
    protected void before() throws IOException {
        state = Files.createTempDirectory("backend").toFile();
        server = start(new File("stubs/server/data"), state);
    }

    @Override
    protected void after() {
        server.stop();
    }

    public static BackendServer start() throws IOException {
        return start(new File("stubs/server/data"), Files.createTempDirectory("backend").toFile());
    }

    /** As start(), with the given seed data and state folders. */
    public static BackendServer start(File data, File state) throws IOException {
        BackendServer server = new BackendServer(data, state);
        server.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    /** Logs in with a seed account (e.g. police01 / 123456) and answers the raw response body. */
    public static String login(String userName, String password) throws IOException {
        String json = "{\"userName\":\"" + userName + "\",\"password\":\"" + password + "\",\"serverCode\":\"sso\"}";
        Request request = new Request.Builder().url("http://203.0.113.10:9910/sso/jwt/login")
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** Runs the main looper (under Robolectric) until done answers true; fails after 10 s. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting on the main looper");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
