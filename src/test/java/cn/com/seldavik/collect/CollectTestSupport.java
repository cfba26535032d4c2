package cn.com.seldavik.collect;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import cn.com.seldavik.TestServer;
import cn.com.seldavik.bean.UserBean;
import cn.com.seldavik.db.GatherDataBaseHelper;
import cn.com.seldavik.pmp.LoggedIn;

/**
 * Collect tests: the backend stand-in with a state folder the test can read, police01 logged in, and
 * config.txt written from the stand-in's config dictionary.
 */
public abstract class CollectTestSupport {
    @Rule
    public final TestServer backend = new TestServer();

    @Before
    public void logIn() throws Exception {
        LoggedIn.as("police01", "123456").setAccount(new Gson().fromJson("{\"userType\":1}", UserBean.Account.class));
        LoggedIn.saveConfig();
    }

    /** The uploads the stand-in stored, one JSON record each. */
    protected List<JsonObject> uploads() throws Exception {
        File log = new File(backend.state, "uploads.jsonl");
        List<JsonObject> records = new ArrayList<>();
        if (log.exists()) {
            for (String line : Files.readAllLines(log.toPath(), StandardCharsets.UTF_8)) {
                records.add(JsonParser.parseString(line).getAsJsonObject());
            }
        }
        return records;
    }

    /** Points the app at a server that refuses every request with status 400; the test stops it. */
    protected static HttpServer refusing() throws IOException {
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"statusCode\":\"400\",\"message\":\"缺少上传文件\",\"status\":false}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        System.setProperty("http.proxyPort", String.valueOf(refusing.getAddress().getPort()));
        return refusing;
    }

    /** FISUPLOAD of the row whose column holds value, and whether its zip is still there. */
    protected static String uploaded(Context context, String table, String column, String value) {
        Cursor row = GatherDataBaseHelper.getInstance(context).getReadableDatabase()
                .rawQuery("SELECT FISUPLOAD, FZIPPATH FROM " + table + " WHERE " + column + "=?", new String[]{value});
        assertTrue(row.moveToFirst());
        String result = row.getInt(0) + " " + new File(row.getString(1)).exists();
        row.close();
        return result;
    }

    /** The stand-in's persons.json, as text. */
    protected String persons() throws Exception {
        return new String(Files.readAllBytes(new File(backend.state, "persons.json").toPath()), StandardCharsets.UTF_8);
    }

    /** The names of the entries of every uploaded zip, with the text of its .txt entries. */
    protected String zipped() throws Exception {
        StringBuilder text = new StringBuilder();
        for (File zip : new File(backend.state, "uploads/u1001").listFiles()) {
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
}
