// Stand-in for the TopOn ad SDK: a loaded native ad, a blank view with a close view at its top right.
package com.anythink.nativead.api;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;

public class NativeAd {
    private ATNativeDislikeListener dislikeListener;
    private ATNativeEventExListener eventListener;

    NativeAd() {}

    public void setAdRevenueListener(ATAdRevenueListener revenueListener) {}
    public void setDislikeCallbackListener(ATNativeDislikeListener listener) { dislikeListener = listener; }
    public void setNativeEventListener(ATNativeEventExListener listener) { eventListener = listener; }

    /**
     * Ignores selfRenderView, which the real SDK renders into view, and reports an impression on
     * the next main-looper turn whether or not the ad is seen.
     */
    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        ATAdInfo info = new ATAdInfo();
        View ad = new View(view.getContext());
        ad.setOnClickListener(v -> eventListener.onAdClicked(view, info));
        View close = new View(view.getContext());
        close.setContentDescription("close");
        close.setOnClickListener(v -> dislikeListener.onAdCloseButtonClick(view, info));
        view.removeAllViews();
        view.addView(ad, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        view.addView(close, new FrameLayout.LayoutParams(48, 48, Gravity.TOP | Gravity.END));
        new Handler(Looper.getMainLooper()).post(() -> eventListener.onAdImpressed(view, info));
    }
}
