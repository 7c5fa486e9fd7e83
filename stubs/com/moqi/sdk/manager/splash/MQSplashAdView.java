// Stand-in for the MoQi ad SDK: a splash view that shows a blank ad and completes right after showing it.
package com.moqi.sdk.manager.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.moqi.sdk.callback.SplashAdCallBack;

public class MQSplashAdView extends FrameLayout {
    private final String posId;
    private SplashAdCallBack callBack;

    public MQSplashAdView(Activity activity, String posId, ViewGroup container) {
        super(activity);
        this.posId = posId;
    }

    public void setSplashAdCallBack(SplashAdCallBack callBack) { this.callBack = callBack; }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.isEmpty()) {
                callBack.onAdFail(4001, "placement id is empty");
                return;
            }
            View ad = new View(getContext());
            ad.setOnClickListener(v -> callBack.onAdClick());
            removeAllViews();
            addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            callBack.onAdCached();
            callBack.onAdShow();
            callBack.onAdComplete();
        });
    }
}
