// Stand-in for the MoQi ad SDK: a feed ad loader that loads a blank ad.
package com.moqi.sdk.manager.feed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.moqi.sdk.callback.FeedNativeAdCallBack;
import com.moqi.sdk.manager.MQNativeAd;

public class MQFeedNativeLoader {
    private final Activity activity;
    private final String posId;
    private FeedNativeAdCallBack callBack;

    public MQFeedNativeLoader(Activity activity, String posId, int type) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setNativeAdCallBack(FeedNativeAdCallBack callBack) { this.callBack = callBack; }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.isEmpty()) {
                callBack.onAdFail(4001, "placement id is empty");
            } else {
                callBack.onAdCached(new MQNativeAd(activity, callBack));
                callBack.onAdShow();
            }
        });
    }
}
