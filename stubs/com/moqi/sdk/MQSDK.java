// Stand-in for the MoQi ad SDK: SDK set-up; it records the app id it was started with.
package com.moqi.sdk;

import android.content.Context;

public class MQSDK {
    private static final MQSDK INSTANCE = new MQSDK();
    public volatile boolean initialized;
    public volatile String appId;

    public static MQSDK getInstance() { return INSTANCE; }

    public void initSdk(Context context, String appId, String key) {
        this.appId = appId;
        initialized = true;
    }
}
