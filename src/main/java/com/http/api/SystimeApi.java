/*
 * Requests the server's current time in seconds, unlike the millisecond times kept under PrefKeys.
 */
package com.http.api;

import com.hjq.http.config.IRequestApi;

public class SystimeApi implements IRequestApi {

    @Override
    public String getApi() { return "api/app/systime"; }

    public static class Bean {
        // seconds
        private long systime;

        public long getSystime() { return systime; }
    }
}
