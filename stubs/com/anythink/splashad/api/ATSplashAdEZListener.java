// Stand-in for the TopOn ad SDK: splash ad callbacks.
package com.anythink.splashad.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATSplashAdEZListener {
    void onAdLoaded();
    void onNoAdError(AdError adError);
    void onAdClick(ATAdInfo atAdInfo);
    void onAdShow(ATAdInfo atAdInfo);
    void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo extraInfo);
}
