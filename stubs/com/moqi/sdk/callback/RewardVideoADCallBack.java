// Stand-in for the MoQi ad SDK: rewarded video callbacks.
package com.moqi.sdk.callback;

public interface RewardVideoADCallBack {
    void onADLoad();
    void onVideoCached(String message);
    void onAdShow();
    void onAdClick();
    void onVideoComplete();
    void onReward();
    void onAdClose();
    void onAdFail(int errorCode, String message);
}
