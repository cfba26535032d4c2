package cn.com.seldavik.collect;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import backend.BackendServer;
import cn.com.seldavik.TestServer;
import cn.com.seldavik.base.BaseApplication;
import cn.com.seldavik.bean.UserBean;
import cn.com.seldavik.common.AppDir;
import cn.com.seldavik.utils.FileUtils;

/**
 * Collect tests: the backend stand-in with a state folder the test can read, police01 logged in, and
 * config.txt written from the stand-in's config dictionary.
 */
public abstract class CollectTestSupport {
    protected BackendServer server;
    protected File state;

    @Before
    public void startBackend() throws Exception {
        state = Files.createTempDirectory("backend").toFile();
        server = new BackendServer(new File("stubs/server/data"), state);
        server.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        JsonObject result = JsonParser.parseString(TestServer.login("police01", "123456")).getAsJsonObject().getAsJsonObject("result");
        UserBean user = new Gson().fromJson(result.get("userVO"), UserBean.class);
        user.setToken(result.get("token").getAsString());
        user.setAccount(new Gson().fromJson("{\"userType\":1}", UserBean.Account.class));
        BaseApplication.getInstance().setUserBean(user);
        String config = new String(Files.readAllBytes(new File("stubs/server/data/config.json").toPath()), StandardCharsets.UTF_8);
        FileUtils.writeFile(AppDir.CONFIG_DIR, "config.txt",
                JsonParser.parseString(config).getAsJsonObject().entrySet().iterator().next().getValue().toString());
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** The uploads the stand-in stored, one JSON record each. */
    protected List<JsonObject> uploads() throws Exception {
        File log = new File(state, "uploads.jsonl");
        List<JsonObject> records = new ArrayList<>();
        if (log.exists()) {
            for (String line : Files.readAllLines(log.toPath(), StandardCharsets.UTF_8)) {
                records.add(JsonParser.parseString(line).getAsJsonObject());
            }
        }
        return records;
    }

    /** The names of the entries of every uploaded zip, with the text of its .txt entries. */
    protected String zipped() throws Exception {
        StringBuilder text = new StringBuilder();
        for (File zip : new File(state, "uploads/u1001").listFiles()) {
            try (ZipFile file = new ZipFile(zip)) {
                for (ZipEntry entry : Collections.list(file.entries())) {
                    text.append(entry.getName()).append(' ');
                    if (entry.getName().endsWith(".txt")) {
                        Scanner scanner = new Scanner(file.getInputStream(entry), "UTF-8").useDelimiter("\\A");
                        text.append(scanner.next()).append(' ');
                    }
                }
            }
        }
        return text.toString();
    }

    /** Chooses row index in the open option picker and confirms it. */
    protected static void pick(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        find(root, NumberPicker.class, null).setValue(index);
        find(root, TextView.class, "确定").performClick();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
