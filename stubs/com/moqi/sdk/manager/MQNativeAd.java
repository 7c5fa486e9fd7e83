// Stand-in for the MoQi ad SDK: a loaded feed ad: a blank view with a close button in its top right corner.
package com.moqi.sdk.manager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.moqi.sdk.callback.FeedNativeAdCallBack;

public class MQNativeAd {
    private final FrameLayout adView;

    public MQNativeAd(Context context, FeedNativeAdCallBack callBack) {
        adView = new FrameLayout(context);
        View ad = new View(context);
        ad.setOnClickListener(v -> callBack.onAdClick());
        View close = new View(context);
        close.setContentDescription("close");
        close.setOnClickListener(v -> callBack.onAdClose());
        adView.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adView.addView(close, new FrameLayout.LayoutParams(48, 48, Gravity.TOP | Gravity.END));
    }

    public View getADView() { return adView; }
}
