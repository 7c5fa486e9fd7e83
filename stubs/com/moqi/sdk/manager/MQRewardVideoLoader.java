// Stand-in for the MoQi ad SDK: a rewarded video that loads a blank ad; showing it plays, rewards and closes.
package com.moqi.sdk.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.moqi.sdk.callback.RewardVideoADCallBack;

public class MQRewardVideoLoader {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private RewardVideoADCallBack callBack;
    private boolean loaded;

    public MQRewardVideoLoader(Activity activity, String posId) { this.posId = posId; }
    public void setRewardVideoADCallBack(RewardVideoADCallBack callBack) { this.callBack = callBack; }

    public void loadAD() {
        handler.post(() -> {
            if (posId == null || posId.isEmpty()) {
                callBack.onAdFail(4001, "placement id is empty");
            } else {
                loaded = true;
                callBack.onADLoad();
            }
        });
    }

    public void showAD(Activity activity) {
        if (!loaded) return;
        loaded = false;
        handler.post(() -> {
            callBack.onAdShow();
            callBack.onVideoComplete();
            callBack.onReward();
            callBack.onAdClose();
        });
    }
}
