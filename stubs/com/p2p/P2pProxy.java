// Stand-in for the P2P SDK: a loopback HTTP proxy that answers verify requests and relays resources.
package com.p2p;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class P2pProxy {
    /** device_id of the last verify request. */
    public static volatile String lastVerifyDevice;
    private static HttpServer server;

    /** Starts the proxy once; returns its port (the same on later calls), 0 when it cannot start. */
    public static synchronized int start(String config) {
        if (server == null) {
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                s.createContext("/control", P2pProxy::control);
                s.createContext("/resource.m3u8", P2pProxy::resource);
                s.setExecutor(Executors.newCachedThreadPool());
                s.start();
                server = s;
            } catch (IOException e) {
                return 0;
            }
        }
        return server.getAddress().getPort();
    }

    private static void control(HttpExchange ex) throws IOException {
        Map<String, String> query = query(ex);
        if (!"verify".equals(query.get("msg"))) {
            send(ex, 400, "unknown msg".getBytes("UTF-8"), "text/plain");
            return;
        }
        lastVerifyDevice = query.get("device_id");
        Map<String, String> body = new LinkedHashMap<>();
        body.put("status", "ok");
        body.put("device_id", lastVerifyDevice);
        send(ex, 200, new Gson().toJson(body).getBytes("UTF-8"), "application/json");
    }

    /** Fetches src and relays its status, type and body; 502 when src cannot be fetched. */
    private static void resource(HttpExchange ex) throws IOException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(query(ex).get("src")).openConnection();
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; in != null && (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            send(ex, code, out.toByteArray(), conn.getContentType());
        } catch (IOException e) {
            send(ex, 502, String.valueOf(e.getMessage()).getBytes("UTF-8"), "text/plain");
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }
}
