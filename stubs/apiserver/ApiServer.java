// Stands in for the app's API server: answers the app's requests on 127.0.0.1 from the data in data.json.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.*;

import javax.imageio.ImageIO;

public final class ApiServer {

    private static final Gson GSON = new Gson();
    private static final Map<Integer, ApiServer> RUNNING = new HashMap<>();

    /** Tests may change it; "{host}" in a reply becomes the base url. */
    public final JsonObject data;
    /** Ad stats received: tag_id, event_type, platform, message, device_id, user_id (0: no known token). */
    public final List<Map<String, Object>> stats = Collections.synchronizedList(new ArrayList<>());
    /** Paths of the requests received, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** Body of the last request to each path. */
    public final Map<String, JsonObject> bodies = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, JsonObject> users = new HashMap<>(); // Device-Id -> {user_id, token}
    private final HttpServer server;

    private ApiServer(int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver/data.json")) {
            data = GSON.fromJson(new String(read(in), "UTF-8"), JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static synchronized ApiServer start(int port) {
        if (RUNNING.containsKey(port)) return RUNNING.get(port);
        try {
            ApiServer s = new ApiServer(port);
            RUNNING.put(s.getPort(), s);
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        synchronized (ApiServer.class) {
            RUNNING.remove(getPort());
        }
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        requests.add(path);
        JsonElement body = GSON.fromJson(new String(read(ex.getRequestBody()), "UTF-8"), JsonElement.class);
        JsonObject req = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        bodies.put(path, req);
        String device = ex.getRequestHeaders().getFirst("Device-Id");
        JsonObject user = userOf(ex.getRequestHeaders().getFirst("token"));
        JsonArray list = new JsonArray();
        switch (path) {
            case "api/app/init":
                if (device == null || device.isEmpty()) {
                    reply(ex, 400, "missing Device-Id", null);
                    break;
                }
                JsonObject conf = data.getAsJsonObject("sys_conf").deepCopy(), init = new JsonObject();
                conf.addProperty("host_main", getBaseUrl());
                conf.addProperty("host_main_backup", getBaseUrl() + ",http://localhost:" + getPort() + "/");
                init.add("sys_conf", conf);
                init.add("user_info", register(device));
                reply(ex, 200, "ok", init);
                break;
            case "api/app/ad":
            case "api/app/switch":
            case "api/app/upgrade":
            case "api/search/words":
                reply(ex, 200, "ok", data.get(path.substring(path.lastIndexOf('/') + 1)));
                break;
            case "api/user/invite_record":
                if (user == null) {
                    reply(ex, 401, "invalid token", null);
                    break;
                }
                for (JsonElement r : data.getAsJsonArray("invites")) {
                    if (r.getAsJsonObject().get("user_id").equals(user.get("user_id"))) list.add(r);
                }
                reply(ex, 200, "ok", list);
                break;
            case "api/search/hot_rank":
                for (JsonElement t : data.getAsJsonArray("types")) {
                    List<JsonObject> vods = videos("", num(t.getAsJsonObject(), "type"));
                    vods.sort((a, b) -> num(b, "hits") - num(a, "hits"));
                    JsonObject block = new JsonObject();
                    block.add("block_name", t.getAsJsonObject().get("name"));
                    block.add("vod_list", GSON.toJsonTree(vods));
                    list.add(block);
                }
                reply(ex, 200, "ok", list);
                break;
            case "api/search/suggest":
                for (JsonObject v : videos(str(req, "keyword"), 0)) {
                    JsonObject s = new JsonObject();
                    s.add("title", v.get("title"));
                    list.add(s);
                }
                reply(ex, 200, "ok", list);
                break;
            case "api/search/vod":
                reply(ex, 200, "ok", GSON.toJsonTree(videos(str(req, "keyword"), num(req, "type"))));
                break;
            case "api/app/systime":
                JsonObject time = new JsonObject();
                time.addProperty("systime", System.currentTimeMillis() / 1000);
                reply(ex, 200, "ok", time);
                break;
            case "api/ad/stats":
                Map<String, Object> stat = new LinkedHashMap<>();
                stat.put("tag_id", str(req, "tag_id"));
                stat.put("event_type", num(req, "event_type"));
                stat.put("platform", num(req, "platform"));
                stat.put("message", str(req, "message"));
                stat.put("device_id", device == null ? "" : device);
                stat.put("user_id", user == null ? 0 : num(user, "user_id"));
                stats.add(stat);
                reply(ex, 200, "ok", null);
                break;
            case "cloud_domain":
                send(ex, 200, getBaseUrl().getBytes("UTF-8"));
                break;
            default:
                if (path.startsWith("img/")) {
                    // a plain square, its colour from the name
                    BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
                    for (int i = 0; i < 256; i++) img.setRGB(i % 16, i / 16, path.hashCode() & 0xffffff);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    ImageIO.write(img, "png", out);
                    send(ex, 200, out.toByteArray());
                } else if (data.getAsJsonObject("pages").has(path)) {
                    ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                    send(ex, 200, str(data.getAsJsonObject("pages"), path).getBytes("UTF-8"));
                } else {
                    send(ex, 404, "not found".getBytes("UTF-8"));
                }
        }
    }

    // A device keeps the user id and token of its first init.
    private synchronized JsonObject register(String device) {
        if (!users.containsKey(device)) {
            JsonObject user = new JsonObject();
            user.addProperty("user_id", users.size() + 1);
            user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            users.put(device, user);
        }
        return users.get(device);
    }

    private synchronized JsonObject userOf(String token) {
        for (JsonObject user : users.values()) {
            if (str(user, "token").equals(token)) return user;
        }
        return null;
    }

    // Videos whose title holds the keyword, of the given type (0 = all).
    private List<JsonObject> videos(String keyword, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            if ((type == 0 || num(v, "type") == type) && str(v, "title").contains(keyword)) list.add(v);
        }
        return list;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private void reply(HttpExchange ex, int code, String msg, JsonElement result) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", result);
        send(ex, 200, GSON.toJson(o).replace("{host}", getBaseUrl()).getBytes("UTF-8"));
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
