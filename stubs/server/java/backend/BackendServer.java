// Stand-in for the app's backend, which can't be had: one small HTTP server on 127.0.0.1 that answers the
// requests the app sends to its fixed addresses (ports 9910, 9101, 9014, 8082) once the JVM's proxy
// settings point them here. It routes by the port of the requested host and by path, works on the seed files
// of its data folder and keeps what the app sends (tokens in memory; accounts, persons, feedback and uploads
// in its state folder).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {
    /** Key of the base-station answer's data field; the app's utils.AESUtils holds the same key. */
    static final String BS_KEY = "seldavik-bs-2019";
    private static final String[] COUNTERS = {"personNumber", "carNumber", "phoneNumber", "caseNumber", "mapNumber", "wifiNumber", "bsNumber"};
    private static final String[] RANK_KEYS = {"personNum", "carNum", "phoneNum", "caseNum", "mapNum", "wifiNum", "bsNum"};

    private final Gson gson = new Gson();
    private final File data;
    private final File state;
    private final Map<String, String> tokens = new HashMap<>();
    private HttpServer server;

    public BackendServer(File data, File state) {
        this.data = data;
        this.state = state;
        state.mkdirs();
    }

    /** Usage: BackendServer port [dataDir [stateDir]]. */
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        File state = new File(args.length > 2 ? args[2] : "target/backend-state");
        new BackendServer(data, state).start(port);
        System.out.println("Backend stand-in on 127.0.0.1:" + port + ", data " + data + ", state " + state);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A request as it arrived: text fields from the query, a form or a multipart body, and file parts. */
    static class Call {
        HttpExchange exchange;
        Map<String, List<String>> fields = new LinkedHashMap<>();
        Map<String, Map<String, byte[]>> files = new HashMap<>(); // part name -> file name -> content
        JsonObject json = new JsonObject();

        String field(String name) {
            List<String> values = fields.get(name);
            return values == null ? null : values.get(0);
        }

        String jsonString(String name) {
            JsonElement e = json.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        int port = uri.getPort();
        if (port == -1) {
            String host = exchange.getRequestHeaders().getFirst("Host");
            port = host != null && host.contains(":") ? Integer.parseInt(host.substring(host.indexOf(':') + 1)) : 80;
        }
        Call call = parse(exchange);
        String path = uri.getPath();
        switch (port + " " + path) {
            case "9910 /sso/jwt/login": login(call); return;
            case "9910 /sso/customer/updatePassword": if (authorized(call)) updatePassword(call); return;
            case "9910 /sso/customer/queryUserCommunity": if (authorized(call)) userCommunity(call); return;
            case "9910 /sso/department/getAreaList": reply(call, "201", "ok", areaTree(call.field("parentId") == null ? "" : call.field("parentId"))); return;
            case "9910 /forward/sys/version/getMaxVersion": reply(call, "201", "ok", version(call.jsonString("clientType"))); return;
            case "9910 /forward/sys/sysDict/getAppAllConfig": if (authorized(call)) keyed(call, "config.json", call.jsonString("dictTypeId")); return;
            case "9910 /forward/sys/sysDict/getBannerList": if (authorized(call)) keyed(call, "banners.json", call.jsonString("code")); return;
            case "9910 /forward/sys/feedback/addFeedback": if (authorized(call)) feedback(call); return;
            case "9910 /forward/forward/forward": if (authorized(call)) upload(call); return;
            case "9910 /forward/forward/queryCollectByType": if (authorized(call)) ranking(call); return;
            case "9910 /forward/register/queryPersonByIdCard": reply(call, "201", "ok", person(call.field("idCard"))); return;
            case "9910 /forward/register/checkStressPersonByIdCard": reply(call, "201", "ok", stressLevel(call.field("idCard"))); return;
            case "9910 /forward/register/saveTrack": saveTrack(call); return;
            case "9910 /forward/register/updateRegistrationPerson": if (authorized(call)) updatePerson(call); return;
            case "9101 /forward/sys/version/downAndroid": apk(exchange); return;
            case "8082 /bs/getBSInfo": baseStations(call); return;
            default:
                if (port == 9014 && path.startsWith("/img/")) image(exchange, path);
                else send(exchange, 404, "text/plain", ("no " + path + " on port " + port).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- accounts ----

    private JsonArray accounts() throws IOException {
        return readState("accounts.json").getAsJsonArray();
    }

    private JsonObject accountBy(String key, String value) throws IOException {
        for (JsonElement e : accounts()) {
            JsonObject a = e.getAsJsonObject();
            JsonObject holder = "userName".equals(key) ? a : a.getAsJsonObject("userVO");
            if (holder.has(key) && holder.get(key).getAsString().equals(value)) return a;
        }
        return null;
    }

    private void login(Call call) throws IOException {
        JsonObject account = accountBy("userName", call.jsonString("userName"));
        if (account == null || !account.get("password").getAsString().equals(call.jsonString("password"))) {
            reply(call, "DEF001", "账号或密码错误", null);
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject userVO = account.getAsJsonObject("userVO");
        tokens.put(token, userVO.get("id").getAsString());
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        result.add("userVO", userVO);
        reply(call, "201", "登录成功", result);
    }

    /** The caller's token must be one that login handed out; else the answer is 403. */
    private boolean authorized(Call call) throws IOException {
        String token = call.exchange.getRequestHeaders().getFirst("authentication");
        if (token != null && tokens.containsKey(token)) return true;
        reply(call, "403", "请重新登录", null);
        return false;
    }

    private void updatePassword(Call call) throws IOException {
        String id = call.jsonString("id");
        JsonArray accounts = accounts();
        for (JsonElement e : accounts) {
            JsonObject a = e.getAsJsonObject();
            if (a.getAsJsonObject("userVO").get("id").getAsString().equals(id)) {
                if (!a.get("password").getAsString().equals(call.jsonString("password"))) break;
                a.addProperty("password", call.jsonString("newPassword"));
                writeState("accounts.json", accounts);
                tokens.values().removeIf(id::equals);
                reply(call, "201", "修改成功", null);
                return;
            }
        }
        reply(call, "400", "原密码错误", null);
    }

    private void userCommunity(Call call) throws IOException {
        JsonObject account = accountBy("id", call.field("id"));
        if (account == null) {
            reply(call, "404", "用户不存在", null);
            return;
        }
        JsonObject result = new JsonObject();
        result.add("userType", account.get("userType"));
        result.add("community", account.get("community"));
        reply(call, "201", "ok", result);
    }

    // ---- dictionaries, areas, banners, version ----

    private void keyed(Call call, String file, String key) throws IOException {
        JsonElement value = readData(file).getAsJsonObject().get(key == null ? "" : key);
        reply(call, "201", "ok", value == null ? new JsonArray() : value);
    }

    /** areas.txt holds "id parentId name" lines (parentId "-" for a root); answers the trees under parentId. */
    private JsonArray areaTree(String parentId) throws IOException {
        JsonArray children = new JsonArray();
        for (String line : Files.readAllLines(new File(data, "areas.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] cols = line.trim().split("\\s+", 3);
            if (cols.length < 3 || !cols[1].equals(parentId.isEmpty() ? "-" : parentId)) continue;
            JsonObject area = new JsonObject();
            area.addProperty("id", cols[0]);
            area.addProperty("name", cols[2]);
            JsonArray sub = areaTree(cols[0]);
            if (sub.size() > 0) area.add("children", sub);
            children.add(area);
        }
        return children;
    }

    private JsonElement version(String clientType) throws IOException {
        JsonObject v = readData("version.json").getAsJsonObject().getAsJsonObject(clientType == null ? "0" : clientType);
        JsonObject result = v.deepCopy();
        result.remove("file");
        return result;
    }

    private void apk(HttpExchange exchange) throws IOException {
        File apk = new File(data, readData("version.json").getAsJsonObject().getAsJsonObject("0").get("file").getAsString());
        send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
    }

    private void image(HttpExchange exchange, String path) throws IOException {
        File file = new File(data, path.substring(1));
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    // ---- feedback, uploads, ranking ----

    private void feedback(Call call) throws IOException {
        String id = UUID.randomUUID().toString();
        JsonObject record = new JsonObject();
        record.addProperty("id", id);
        for (String key : new String[]{"opinion", "email", "phoneNum", "creator"}) record.addProperty(key, call.field(key));
        record.addProperty("time", System.currentTimeMillis());
        JsonArray stored = new JsonArray();
        for (String name : saveFiles(call, "files", new File(state, "feedback/" + id))) stored.add(name);
        record.add("files", stored);
        appendState("feedback.jsonl", record);
        reply(call, "201", "提交成功", null);
    }

    private void upload(Call call) throws IOException {
        String userId = call.field("id");
        List<String> saved = saveFiles(call, "file", new File(state, "uploads/" + userId));
        if (userId == null || saved.isEmpty()) {
            reply(call, "400", "缺少上传文件", null);
            return;
        }
        JsonObject record = new JsonObject();
        for (String key : new String[]{"id", "principalName", "department", "departmentId", "policeNo"}) record.addProperty(key, call.field(key));
        for (String key : COUNTERS) record.addProperty(key, call.field(key) == null ? 0 : Integer.parseInt(call.field(key)));
        record.addProperty("file", saved.get(0));
        record.addProperty("time", System.currentTimeMillis());
        appendState("uploads.jsonl", record);
        reply(call, "201", "上传成功", null);
    }

    /** Ranks the uploads since the start of the chosen period (1 today, 2 this week, 3 this month, 4 this
     * year, else all) per police number (type 1) or per department (type 2). */
    private void ranking(Call call) throws IOException {
        int type = call.json.get("type").getAsInt();
        long since = periodStart(call.json.get("timeItem").getAsInt());
        Map<String, JsonObject> rows = new TreeMap<>();
        File log = new File(state, "uploads.jsonl");
        List<String> lines = log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
        for (String line : lines) {
            JsonObject u = JsonParser.parseString(line).getAsJsonObject();
            if (u.get("time").getAsLong() < since) continue;
            String key = text(u, type == 1 ? "policeNo" : "departmentId");
            JsonObject row = rows.get(key);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("id", key);
                row.addProperty("name", text(u, type == 1 ? "principalName" : "department"));
                row.addProperty("department", text(u, "department"));
                row.addProperty("allCount", 0);
                for (String k : RANK_KEYS) row.addProperty(k, 0);
                rows.put(key, row);
            }
            for (int i = 0; i < COUNTERS.length; i++) {
                int n = u.get(COUNTERS[i]).getAsInt();
                row.addProperty(RANK_KEYS[i], row.get(RANK_KEYS[i]).getAsInt() + n);
                row.addProperty("allCount", row.get("allCount").getAsInt() + n);
            }
        }
        List<JsonObject> sorted = new ArrayList<>(rows.values());
        sorted.sort((a, b) -> b.get("allCount").getAsInt() - a.get("allCount").getAsInt());
        JsonArray honourList = new JsonArray();
        String callerId = call.jsonString("id");
        JsonObject owr = null;
        for (int i = 0; i < sorted.size(); i++) {
            JsonObject row = sorted.get(i);
            row.addProperty("rank", i + 1);
            if (i < 20) honourList.add(row);
            if (row.get("id").getAsString().equals(callerId)) owr = row;
        }
        if (owr == null) {
            owr = new JsonObject();
            owr.addProperty("rank", sorted.size() + 1);
            owr.addProperty("allCount", 0);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("pageSize", 20);
        pageInfo.addProperty("pageNum", 1);
        pageInfo.addProperty("total", sorted.size());
        JsonObject dataPart = new JsonObject();
        dataPart.add("honourList", honourList);
        dataPart.add("owr", owr);
        JsonObject result = new JsonObject();
        result.add("pageInfo", pageInfo);
        result.add("data", dataPart);
        reply(call, "201", "ok", result);
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long periodStart(int timeItem) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        switch (timeItem) {
            case 1: return c.getTimeInMillis();
            case 2: c.setFirstDayOfWeek(Calendar.MONDAY); c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); return c.getTimeInMillis();
            case 3: c.set(Calendar.DAY_OF_MONTH, 1); return c.getTimeInMillis();
            case 4: c.set(Calendar.DAY_OF_YEAR, 1); return c.getTimeInMillis();
            default: return 0;
        }
    }

    // ---- persons ----

    private JsonObject person(String idCard) throws IOException {
        return personBy(readState("persons.json").getAsJsonArray(), "certificateCode", idCard);
    }

    /** The last of persons whose key (id or certificateCode) is value, or null. */
    private static JsonObject personBy(JsonArray persons, String key, String value) {
        JsonObject found = null;
        for (JsonElement e : persons) {
            if (e.getAsJsonObject().get(key).getAsString().equalsIgnoreCase(String.valueOf(value))) found = e.getAsJsonObject();
        }
        return found;
    }

    /** stress.txt holds "idCard level" lines (1 red, 2 yellow); anyone else is "0" (green). */
    private String stressLevel(String idCard) throws IOException {
        for (String line : Files.readAllLines(new File(data, "stress.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] cols = line.trim().split("\\s+");
            if (cols.length == 2 && cols[0].equalsIgnoreCase(String.valueOf(idCard))) return cols[1];
        }
        return "0";
    }

    private void saveTrack(Call call) throws IOException {
        JsonArray persons = readState("persons.json").getAsJsonArray();
        JsonObject person = personBy(persons, "certificateCode", call.jsonString("idCard"));
        if (person == null) {
            reply(call, "404", "未登记人员", null);
            return;
        }
        person.getAsJsonArray("entranceOutRecordVoList").add(call.json);
        writeState("persons.json", persons);
        reply(call, "201", "保存成功", null);
    }

    private void updatePerson(Call call) throws IOException {
        String code = call.jsonString("certificateCode");
        if (code == null || code.isEmpty()) {
            reply(call, "400", "缺少证件号码", null);
            return;
        }
        JsonArray persons = readState("persons.json").getAsJsonArray();
        String id = call.jsonString("id");
        JsonObject target = id != null ? personBy(persons, "id", id) : personBy(persons, "certificateCode", code);
        if (target == null) {
            target = new JsonObject();
            target.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
            target.add("entranceOutRecordVoList", new JsonArray());
            persons.add(target);
        }
        for (Map.Entry<String, JsonElement> e : call.json.entrySet()) {
            if (!e.getKey().equals("id")) target.add(e.getKey(), e.getValue());
        }
        writeState("persons.json", persons);
        reply(call, "201", "更新成功", target);
    }

    // ---- base stations (port 8082; its own answer shape) ----

    private void baseStations(Call call) throws IOException {
        JsonObject answer = new JsonObject();
        String location = call.field("location");
        String lac = call.field("lac");
        String ci = call.field("ci");
        String operator = call.field("operator");
        if (accountBy("id", call.field("idcard")) == null) {
            answer.addProperty("resultCode", "403");
            answer.addProperty("message", "用户无效");
        } else if (location == null && (lac == null || ci == null)) {
            answer.addProperty("resultCode", "400");
            answer.addProperty("message", "请输入经纬度或LAC,CI");
        } else {
            double lat = 0, lng = 0;
            if (location != null) {
                String[] ll = location.split(",");
                lat = Double.parseDouble(ll[0].trim());
                lng = Double.parseDouble(ll[1].trim());
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : readData("stations.json").getAsJsonArray()) {
                JsonObject s = e.getAsJsonObject();
                if (operator != null && !s.get("operator").getAsString().equals(operator)) continue;
                boolean match = location != null
                        ? distance(lat, lng, s.get("lat").getAsDouble(), s.get("lon").getAsDouble()) <= 2000
                        : s.get("lac").getAsString().equals(lac.trim()) && s.get("ci").getAsString().equals(ci.trim());
                if (!match) continue;
                JsonObject out = new JsonObject();
                out.addProperty("lat", s.get("lat").getAsString());
                out.addProperty("lon", s.get("lon").getAsString());
                out.addProperty("number", s.get("lac").getAsString() + "-" + s.get("ci").getAsString());
                out.addProperty("addr", s.get("addr").getAsString());
                out.addProperty("operator", s.get("operator").getAsInt());
                found.add(out);
            }
            if (location != null) {
                final double la = lat, ln = lng;
                found.sort((a, b) -> Double.compare(distance(la, ln, a.get("lat").getAsDouble(), a.get("lon").getAsDouble()),
                        distance(la, ln, b.get("lat").getAsDouble(), b.get("lon").getAsDouble())));
            }
            if (found.isEmpty()) {
                answer.addProperty("resultCode", "404");
                answer.addProperty("message", "未查询到基站信息");
            } else {
                answer.addProperty("resultCode", "201");
                answer.addProperty("message", "ok");
                answer.addProperty("data", encrypt(gson.toJson(found)));
            }
        }
        send(call.exchange, 200, "application/json;charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** AES/ECB/PKCS5Padding with BS_KEY, Base64: what the app's AESUtils.decryptData reverses. */
    static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(BS_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- plumbing ----

    private Call parse(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.exchange = exchange;
        parseForm(exchange.getRequestURI().getRawQuery(), call.fields);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) return call;
        if (type.startsWith("application/json")) {
            call.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), call.fields);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), call);
        }
        return call;
    }

    private static void parseForm(String text, Map<String, List<String>> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Call call) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                call.files.computeIfAbsent(name, k -> new LinkedHashMap<>()).put(fileName, content);
            } else if (name != null) {
                call.fields.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        int i = headers.indexOf(" " + name + "=\"");
        if (i < 0) i = headers.indexOf(";" + name + "=\"");
        if (i < 0) return null;
        int from = i + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Stores the file parts named key into dir; answers the stored paths, relative to the state folder. */
    private List<String> saveFiles(Call call, String key, File dir) throws IOException {
        List<String> saved = new ArrayList<>();
        Map<String, byte[]> parts = call.files.get(key);
        if (parts == null) return saved;
        dir.mkdirs();
        for (Map.Entry<String, byte[]> part : parts.entrySet()) {
            File target = new File(dir, new File(part.getKey()).getName());
            Files.write(target.toPath(), part.getValue());
            saved.add(state.toPath().relativize(target.toPath()).toString());
        }
        return saved;
    }

    private void reply(Call call, String statusCode, String message, Object result) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("statusCode", statusCode);
        envelope.addProperty("message", message);
        envelope.addProperty("status", "201".equals(statusCode));
        envelope.add("result", result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result));
        send(call.exchange, 200, "application/json;charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private JsonElement readData(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8));
    }

    /** A file the server changes: its copy in the state folder, else the seed in the data folder. */
    private JsonElement readState(String name) throws IOException {
        File own = new File(state, name);
        return own.exists() ? JsonParser.parseString(new String(Files.readAllBytes(own.toPath()), StandardCharsets.UTF_8)) : readData(name);
    }

    private void writeState(String name, JsonElement value) throws IOException {
        Files.write(new File(state, name).toPath(), gson.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    private void appendState(String name, JsonObject record) throws IOException {
        Files.write(new File(state, name).toPath(), (gson.toJson(record) + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }
}
