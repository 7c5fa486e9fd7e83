/*
 * Forwards native-ad events for one NativeAdListener; only clicks act, reporting event 2 with that
 * listener's bean through its manager. Impressions are not reported here, as NativeAdListener
 * reports exposure itself just before rendering, and video and deeplink events are ignored.
 */
package f.ads;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventExListener;

public class NativeEventListener implements ATNativeEventExListener {
    public final NativeAdListener listener;
    public NativeEventListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
    }

    @Override
    public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
        listener.manager.reportAdEvent(listener.bean,2);
    }

    @Override
    public void onAdVideoStart(ATNativeAdView view) {

    }
    @Override
    public void onAdVideoEnd(ATNativeAdView view) {

    }
    @Override
    public void onAdVideoProgress(ATNativeAdView view, int progress) {
    }

    @Override
    public void onDeeplinkCallback(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo, boolean b) {

    }
}
