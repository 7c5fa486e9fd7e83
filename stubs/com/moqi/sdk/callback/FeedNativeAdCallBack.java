// Stand-in for the MoQi ad SDK: feed ad callbacks.
package com.moqi.sdk.callback;

import com.moqi.sdk.manager.MQNativeAd;

public interface FeedNativeAdCallBack {
    void onAdCached(MQNativeAd nativeAd);
    void onAdShow();
    void onAdClick();
    void onAdClose();
    void onVideoStartPlay();
    void onVideoPlayComplete();
    void onAdFail(int errorCode, String message);
}
