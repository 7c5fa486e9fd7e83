// Stand-in for the TopOn ad SDK: a splash ad that loads a blank ad and closes right after showing it.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;

public class ATSplashAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final ATSplashAdEZListener listener;
    private boolean ready;

    public ATSplashAd(Context context, String placementId, ATSplashAdEZListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public boolean isAdReady() { return ready; }

    public void loadAd() {
        handler.post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onNoAdError(new AdError("4001", "placement id is empty"));
            } else {
                ready = true;
                listener.onAdLoaded();
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
        show(activity, container, null, null);
    }

    /**
     * Ignores skipView and config, which the real SDK uses as a custom skip button and as show
     * options, and dismisses at once instead of after a countdown.
     */
    public void show(Activity activity, ViewGroup container, View skipView, ATShowConfig config) {
        if (!ready) return;
        ready = false;
        ATAdInfo info = new ATAdInfo();
        View ad = new View(activity);
        ad.setOnClickListener(v -> listener.onAdClick(info));
        container.removeAllViews();
        container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        handler.post(() -> {
            listener.onAdShow(info);
            listener.onAdDismiss(info, new ATSplashAdExtraInfo());
        });
    }
}
