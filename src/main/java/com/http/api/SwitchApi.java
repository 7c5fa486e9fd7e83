/*
 * Requests the app's feature switches. Each Bean pairs a key from OpenStatus with a status, and
 * ConfigManager.isOpen reads it.
 */
package com.http.api;

import com.hjq.http.config.IRequestApi;

public class SwitchApi implements IRequestApi {

    @Override
    public String getApi() { return "api/app/switch"; }

    public static class Bean {
        private String key;
        // 1 open, 0 closed
        private int status;

        public String getKey() { return key; }
        public int getStatus() { return status; }
    }
}
