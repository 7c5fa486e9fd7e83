// Stand-in for the TopOn ad SDK: an interstitial that loads a blank ad and closes right after showing it.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATNativeAdCustomRender;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATInterstitial {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATInterstitialExListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialExListener listener) { this.listener = listener; }
    /**
     * Never called here, unlike the real SDK's revenue callback.
     */
    public void setAdRevenueListener(ATAdRevenueListener revenueListener) {}
    public void setNativeAdCustomRender(ATNativeAdCustomRender render) {}
    public void setLocalExtra(Map<String, Object> localExtra) {}
    public boolean isAdReady() { return ready; }

    public void load() {
        handler.post(() -> {
            // Fails only on a null or empty placement id, whereas the real SDK can also fail on no
            // fill.
            if (placementId == null || placementId.isEmpty()) {
                listener.onInterstitialAdLoadFail(new AdError("4001", "placement id is empty"));
            } else {
                ready = true;
                listener.onInterstitialAdLoaded();
            }
        });
    }

    public void show(Activity activity) {
        if (!ready) return;
        ready = false;
        ATAdInfo info = new ATAdInfo();
        handler.post(() -> {
            listener.onInterstitialAdShow(info);
            listener.onInterstitialAdClose(info);
        });
    }
}
