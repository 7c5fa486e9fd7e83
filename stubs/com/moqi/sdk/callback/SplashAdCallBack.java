// Stand-in for the MoQi ad SDK: splash ad callbacks.
package com.moqi.sdk.callback;

public interface SplashAdCallBack {
    void onAdCached();
    void onAdShow();
    void onAdClick();
    void onAdSkipped();
    void onAdComplete();
    void onAdClose();
    void onAdColseType(int type);
    void onAdFail(int errorCode, String message);
}
