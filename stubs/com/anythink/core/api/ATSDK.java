// Stand-in for the TopOn ad SDK: SDK set-up; init records the app id.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    public static volatile boolean initialized;
    public static volatile String appId;

    /**
     * Ignores context and appKey, which the real SDK's init uses.
     */
    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        initialized = true;
    }

    public static void start() {}
    public static void setNetworkLogDebug(boolean debug) {}
}
