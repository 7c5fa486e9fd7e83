/*
 * Handles TakuAd native-feed load results for one loadBanner call, keeping that call's manager,
 * container and bean so the dislike and event listeners it creates can clear the container and
 * report clicks. A successful load takes the ad from the manager's current nativeAdLoader and
 * renders it; a failed load reports event 3 through AdManager.instance with only the error
 * description as message.
 */
package f.ads;

import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.http.apibean.AdResp;

public class NativeAdListener implements ATNativeNetworkListener {


    public final ViewGroup container;
    public final AdManager manager;

    public final AdResp.AdBean bean;

    public NativeAdListener(AdManager adManager,   final ViewGroup container, final  AdResp.AdBean bean) {
        this.manager=adManager;
        this.container=container;
        this.bean = bean;
    }

    @Override
    public void onNativeAdLoaded() {
        Logger.info("===========>>> 信息流广告 onNativeAdLoaded");
        ATShowConfig.Builder  builder = new ATShowConfig.Builder();
        builder.scenarioId("native_ad_show_1");
        builder.showCustomExt("native_ad_show_custom_ext");

        // Reads the manager's field, not a loader held here, so a later loadBanner that replaced
        // nativeAdLoader changes which loader this call uses.
        final NativeAd nativeAd = manager.nativeAdLoader.getNativeAd(builder.build());
        if (nativeAd != null) {

            nativeAd.setAdRevenueListener(new ATAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(ATAdInfo atAdInfo) {
                }
            });
            nativeAd.setDislikeCallbackListener(new DislikeListener(this));
            nativeAd.setNativeEventListener(new NativeEventListener(this));

            // With any other container type the ad is fetched but neither rendered nor reported as
            // shown.
            if (container instanceof ATNativeAdView) {
                manager.reportAdEvent(bean,1);
                Logger.info("===========>>> 信息流广告渲染 renderAdContainer");
                nativeAd.renderAdContainer((ATNativeAdView)container, null);

            }

        }

    }

    @Override
    public void onNativeAdLoadFail(AdError adError) {
        AdManager.instance.reportAdEventWithMessage(bean,3,adError.getDesc());
        Logger.info( "================>>>> loadAdView "+adError.getDesc());
    }
}
