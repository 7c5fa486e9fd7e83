// Stands in for the EasyHttp library's EasyConfig: the server url and the headers every request carries.
package com.hjq.http;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EasyConfig {

    private static final EasyConfig INSTANCE = new EasyConfig();

    private final Map<String, String> headers = new ConcurrentHashMap<>();
    private volatile String server = "";

    /**
     * Always returns an instance here, whereas the library throws until a configuration has been
     * set up.
     */
    public static EasyConfig getInstance() {
        return INSTANCE;
    }

    public EasyConfig addHeader(String key, String value) {
        if (value == null) {
            headers.remove(key);
        } else {
            headers.put(key, value);
        }
        return this;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public EasyConfig setServer(String server) {
        this.server = server;
        return this;
    }

    public String getServer() {
        return server;
    }
}
