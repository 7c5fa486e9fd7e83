/*
 * Shows ads for named positions from a local image, the MoQi SDK or the TakuAd SDK, picked by the
 * sdk id in each position's config bean, and reports each request, exposure, click, failure and
 * close to a stats API. initAdSdks must run first: loadBanner does nothing until it has, and
 * showRewardAd calls it instead of showing an ad. The singleton holds the native loader,
 * interstitial and reward ad that later calls and SDK callbacks reuse. For some positions a
 * finished rewarded video only pays out through syncSystemTime, which asks the server for its time
 * and rejects a device clock that is ten minutes or more off.
 */
package f.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.ParentActivity;

import com.BaseApplication;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATNativeAdCustomRender;
import com.anythink.core.api.ATNativeAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.event.OnResumePlay;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ActivityLifecycle;
import com.hjq.http.listener.HttpCallbackProxy;
import com.hjq.http.listener.OnHttpListener;
import com.http.api.AdStatsApi;
import com.http.api.SystimeApi;
import com.http.apibean.AdResp;
import com.http.model.HttpData;
import com.moqi.sdk.MQSDK;
import com.moqi.sdk.callback.FeedNativeAdCallBack;
import com.moqi.sdk.callback.RewardVideoADCallBack;
import com.moqi.sdk.manager.MQNativeAd;
import com.moqi.sdk.manager.MQRewardVideoLoader;
import com.moqi.sdk.manager.feed.MQFeedNativeLoader;

import app.AppConstants;
import support.PrefKeys;
import support.base.utils.common.ContextHolder;
import support.base.utils.common.JsonUtils;
import support.base.utils.common.SpUtils;
import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class AdManager {

    /**
     * Eagerly created shared instance; NativeAdListener also reports load failures through it
     * rather than through the manager it holds.
     */
    public static final AdManager instance = new AdManager();

    /**
     * Replaced by each TakuAd native-feed loadBanner call; NativeAdListener fetches the loaded ad
     * from this field rather than from a loader of its own.
     */
    public ATNative nativeAdLoader;              // 信息流
    /**
     * Created on the first TakuAd reward call and reused afterwards, keeping the activity and
     * placement id of that first call; each later call only swaps its listener.
     */
    public ATRewardVideoAd rewardVideoAd;    // 激励

    /**
     * Set by initAdSdks before the network check, so it is true even when no SDK was started
     * because the device was offline.
     */
    public boolean initialized = false;
    /**
     * Passed unchanged as the third argument to every MQFeedNativeLoader built in loadBanner.
     */
    public  int  feedType = 0;


    /**
     * One interstitial shared by all interstitial positions; see the reuse rule in loadBanner.
     */
    public  ATInterstitial interstitialAd = null;

    /** Toast 封装 */
    public void showNoAdToast() {
        ToastUtils.showShort("暂无广告，稍后再试");
    }

    /** 简易上报（无错误信息） */
    public void reportAdDefault(AdResp.AdBean bean) {
        // Event type 0, the request, with an empty message.
        reportAdEvent(bean, 0);
    }

    /** 带事件类型的快捷上报 */
    public void reportAdEvent(AdResp.AdBean bean, int eventType) {
        reportAdEventWithMessage(bean, eventType, "");
    }

    /**
     * @param eventType 0 请求, 1 曝光, 2 点击, 3 失败, 4 关闭
     */
    public void reportAdEventWithMessage(AdResp.AdBean bean,
                                          int eventType,
                                          String message) {
        // Sends one stats event tied to the top activity's lifecycle: a ParentActivity is passed
        // straight to EasyHttp with its own callback proxy, while any other activity is wrapped in
        // ActivityLifecycle and only a success is logged. Failures are dropped in both branches,
        // and the third argument is always 1.
        if (ContextHolder.getTopActivity() instanceof ParentActivity) {
            ParentActivity act = (ParentActivity) ContextHolder.getTopActivity();
            EasyHttp.post(act)
                    .api(new AdStatsApi(bean.getTag_id(),
                            eventType,
                            1,
                            message))
                    .request(new HttpCallbackProxy<HttpData<Object>>(act) {});
        } else {
            EasyHttp.post(new ActivityLifecycle(ContextHolder.getTopActivity()))
                    .api(new AdStatsApi(bean.getTag_id(),
                            eventType,
                            1,
                            message))
                    .request(new HttpCallbackProxy<HttpData<Object>>(new OnHttpListener<Object>() {
                        @Override public void onHttpSuccess(Object result) {
                            Logger.info("==========>>>");
                        }
                        @Override public void onHttpFail(Throwable throwable) {}
                    }));
        }
    }

    /** 激励回调 */
    public interface AdCallback { void callBack(int res); }

    /** 同步系统时间 */
    public void syncSystemTime(AdCallback callback, String adPosition) {

        // Uses the first ParentActivity in the list ContextHolder returns as the request owner;
        // with none found the method returns and the callback is never called.
        ParentActivity activity = null;
        List<Activity> activities = ContextHolder.getActivities();
        for (int i = 0; i < activities.size(); i++) {

            Logger.info("=============>>> apiSysTime activity " + activities.get(i).getClass().getSimpleName());

            if(activities.get(i) instanceof ParentActivity)
            {
                activity= (ParentActivity)(activities.get(i));
                break;
            }
        }
        if(activity == null) return;

        EasyHttp.post(activity)
                .api(new SystimeApi())
                .request(new HttpCallbackProxy<HttpData<SystimeApi.Bean>>(activity) {
                    @Override
                    public void onHttpSuccess(HttpData<SystimeApi.Bean> result) {
                        // A failed or empty response ends here without calling the callback.
                        if (!result.isRequestSuccess() || result.getResult() == null) return;

                        Logger.info("==========>>>> addSysTime "+ JsonUtils.toJson(result.getResult()));


                        // Server time is in seconds, so it is scaled to milliseconds before
                        // comparing. Example: server 1,000,000 s gives 1,000,000,000 ms; a device
                        // clock 5 minutes ahead gives diff 300,000, under 600,000, so it passes,
                        // while 11 minutes gives 660,000 and fails.
                        long diff = System.currentTimeMillis() - result.getResult().getSystime() * 1000L;
                        if (Math.abs(diff) < 600_000) {
                            SpUtils.getInstance().putLong(PrefKeys.SERVER_TIME,result.getResult().getSystime() * 1000L);
                            if(BaseApplication.getInstance().getSysConf()!=null){
                                // Extends the selected-video expiry by the config's seconds: from
                                // the old expiry if it is still in the future, otherwise from now.
                                // Example: expiry 30 s away and a value of 600 gives old expiry +
                                // 600,000 ms, so 630 s remain; an expired one gives now + 600,000
                                // ms.
                                long videoTime= SpUtils.getInstance().getLong(PrefKeys.VIDEO_SELECTED_EXPIRE);
                                if(videoTime- System.currentTimeMillis()>0){
                                    SpUtils.getInstance().putLong(PrefKeys.VIDEO_SELECTED_EXPIRE,videoTime+BaseApplication.getInstance().getSysConf().getVideo_selected_switch()*1000);
                                }else{
                                    SpUtils.getInstance().putLong(PrefKeys.VIDEO_SELECTED_EXPIRE,System.currentTimeMillis()+BaseApplication.getInstance().getSysConf().getVideo_selected_switch()*1000);
                                }
                            }

                            // The only place this method reports success, so rewards for positions
                            // 2, 12 and 14 are granted only from here.
                            if (callback != null) callback.callBack(1);
                        } else {
                            // Clock off by ten minutes or more: handed to TimeErrorHandler and the
                            // callback is not called.
                            TimeErrorHandler.INSTANCE.handle(ContextHolder.getTopActivity());
                        }
                    }
                    @Override
                    public void onHttpFail(Throwable throwable) {}
                });
    }

    /** 错误码拼接工具 */
    public String joinErrors(Object code, Object msg) {
        // Example: code 40001 and msg "no fill" give "40001---no fill"; a null msg gives just the
        // code's text and a null code just the message's.
        if (code != null && msg != null) return code.toString() + "---" + msg.toString();
        if (msg == null)   return code.toString();
        if (code == null)  return msg.toString();
        return "";
    }

    public void initAdSdks() {

        initialized = true;

        // Offline, no SDK is started and nothing retries here; a later showRewardAd will not
        // re-run this because the flag is already set.
        if (NetworkUtils.isConnected()) {
            AppConstants ids = AppConstants.INSTANCE;

            /* MoQi SDK */
            if (isPlatformEnabled(ids.MoQi)) {
                // The same ConfigManager lookup, keyed by the platform id, supplies both the app
                // id and the key.
                String appId  = ConfigManager.instance
                        .getConfig("app_id", ids.MoQi);
                String appKey = ConfigManager.instance
                        .getConfig("key",    ids.MoQi);
                Logger.info("===============>>>> td appId= " + appId);
                MQSDK.getInstance().initSdk(BaseApplication.getInstance(), appId, appKey);
            }

            /* TakuAd SDK */
            Logger.info("===============>>>> TakuAd 初始化 = ");
            if (isPlatformEnabled(ids.TaKu)) {
                String appId  = ConfigManager.instance
                        .getConfig("app_id", ids.TaKu);
                String appKey = ConfigManager.instance
                        .getConfig("key",    ids.TaKu);
                Logger.info("===============>>>> TakuAd appId= " + appId);
                ATSDK.init(BaseApplication.getInstance(), appId, appKey);
                ATSDK.start();
                ATSDK.setNetworkLogDebug(false);
            }
        }
    }

    /**
     * A platform counts as enabled unless its configured app_id is exactly "1"; a missing (null)
     * value also counts as enabled because Objects.equals(null, "1") is false.
     */
    public final boolean isPlatformEnabled(String id) {
        return !Objects.equals(ConfigManager.instance
                .getConfig("app_id", id), "1");
    }

    /** 加载 Banner */
    public void loadBanner(Activity activity, ViewGroup container, String adPosition) {
        // Does nothing until initAdSdks has run.
        if (!initialized) return;

        AdResp.AdBean bean = ConfigManager.instance
                .getAdBean(adPosition);
        // No bean for this position leaves the container untouched.
        if (bean == null) return;

        // The request event is sent before choosing a source, so it is counted even when the sdk
        // id matches no branch; in that case the container is left visible and empty.
        reportAdDefault(bean);

        container.setVisibility(View.VISIBLE);
        container.removeAllViews();

        // The numeric sdk id is compared as text against the ids in AppConstants.
        String sdkId = String.valueOf(bean.getSdk_id());
        AppConstants ids = AppConstants.INSTANCE;

        /* ───── 本地广告 ───── */
        if (sdkId.equals(ids.Local)) {
            container.removeAllViews();
            ImageView img = new ImageView(activity);
            // The image reuses the container's own layout params.
            img.setLayoutParams(container.getLayoutParams());
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(img);

            // Only sdk type 0 loads the image, reports exposure and becomes clickable; any other
            // type leaves an empty image in the container.
            if (bean.getSdk_type() == 0) {
                ImageLoader.loader.load(img, bean.getImg_url());
                reportAdEvent(bean, 1);
                // A click reports event 2 and then opens the bean's jump target in this activity.
                img.setOnClickListener(v-> {
                    reportAdEvent(bean, 2);
                    ConfigManager.instance.jump(activity, bean.getJump_id(), 0, bean.getJump_url());
                });
            }
            return;
        }

        /* ───── MoQi SDK ───── */
        if (sdkId.equals(ids.MoQi)) {
            String posId = ConfigManager.instance
                    .getConfig(adPosition, ids.MoQi);
            Logger.info("===========>>> td  adPosition = " + adPosition + "   posId = " + posId);
            MQFeedNativeLoader loader = new MQFeedNativeLoader(activity, posId,feedType);
            loader.setNativeAdCallBack(new FeedNativeAdCallBack() {
                @Override public void onAdFail(int i, String s) {
                    reportAdEventWithMessage(bean, 3, joinErrors(i, s));
                    Logger.info("===========>>> 获取广告失败 td  adPosition = " + adPosition + "   posId = " + posId + "  " + joinErrors(i, s));
                }
                @Override public void onAdCached(MQNativeAd mqNativeAd) {
                    // The view is added when the ad is cached; exposure is reported separately
                    // when the SDK calls onAdShow.
                    container.addView(mqNativeAd.getADView());
                }
                @Override public void onAdShow()   { reportAdEvent(bean, 1);  }
                @Override public void onAdClick()  { reportAdEvent(bean, 2); }

                @Override
                public void onAdClose() { container.removeAllViews(); container.setVisibility(View.GONE);    }
                @Override public void onVideoStartPlay() {}
                @Override public void onVideoPlayComplete() {}
            });
            loader.loadAd();
            return;
        }

        /* ───── TakuAd SDK ───── */
        if (sdkId.equals(ids.TaKu)) {
            String posId = ConfigManager.instance
                    .getConfig(adPosition, ids.TaKu);
            Logger.info("=============>>>> TakuAd posId " + posId + " ====>> adPosition = " + adPosition);

            /* 9、11：插屏，关闭或出错后恢复播放 */
            boolean shouldShowInsert = adPosition.equals("9") || adPosition.equals("11");

            /* 10、8、15：同样走插屏 */
            boolean isBannerScene = adPosition.equals("10") || adPosition.equals("8") || adPosition.equals("15");

            // Positions 8, 9, 10, 11 and 15 take the interstitial path; every other position loads
            // a native feed ad into the container.
            if (!(isBannerScene || shouldShowInsert)) {
                Logger.info("===========>>> 信息流广告 " + posId);


                // Overwrites the shared loader; the listener keeps this call's container and bean.
                nativeAdLoader = new ATNative(activity, posId, new NativeAdListener(this, container, bean));

                Map<String, Object> localExtra = new HashMap<>();
                // The height entry is set from the container's width too, so the requested size is
                // square; a container not laid out yet has width 0.
                localExtra.put("key_width", container.getWidth());                 // 期望宽
                localExtra.put("key_height", container.getWidth());                // 期望高
                localExtra.put("tt_image_height", 0);
                localExtra.put("gdtad_height", -2);

                nativeAdLoader.setLocalExtra(localExtra);
                nativeAdLoader.makeAdRequest();

                return;
            }

            /* ───── 插屏广告 ───── */
            Logger.info("===========>>> 插屏广告 ");
            // Position 8 has a cooldown stored as an absolute time. Example: a
            // getInsertad_holiday() of 300 stores now + 300,000 ms, and calls within the next five
            // minutes return early. The next time is written before loading, so a failed load
            // still starts the cooldown; without a system config nothing is written.
            if (adPosition.equals("8")) {

                // 冷却期内不展示
                if(System.currentTimeMillis()<SpUtils.getInstance().getLong(PrefKeys.INSERT_AD_NEXT_TIME)){
                    return;
                }

                if(BaseApplication.getInstance().getSysConf()!=null) {
                    SpUtils.getInstance().putLong(PrefKeys.INSERT_AD_NEXT_TIME,System.currentTimeMillis()+BaseApplication.getInstance().getSysConf().getInsertad_holiday()*1000);
                }

            }

            // There is one shared interstitial. Later calls show it if it is ready; otherwise a
            // new one is loaded for this call.
            if (interstitialAd != null && interstitialAd.isAdReady()) {
                // A reused interstitial keeps the listener from the call that loaded it, so its
                // events are reported under that call's bean and resume flag, not this call's.
                interstitialAd.show(activity);
            } else {
                // The listener below holds this call's activity, bean and resume flag.
                interstitialAd = new ATInterstitial(activity, posId);
                interstitialAd.setAdRevenueListener(new ATAdRevenueListener() {
                    @Override
                    public void onAdRevenuePaid(ATAdInfo atAdInfo) {

                    }
                });
                interstitialAd.setAdListener(new ATInterstitialExListener() {
                    @Override
                    public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {

                    }

                    @Override
                    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

                    }

                    @Override public void onInterstitialAdLoaded() {
                        // Exposure (1) is reported on load even if the ad is not ready and so not
                        // shown.
                        if (interstitialAd != null && interstitialAd.isAdReady()) interstitialAd.show(activity);
                        reportAdEvent(bean, 1);
                        Logger.info("===========>>> 插屏广告 onExposure");
                    }

                    @Override public void onInterstitialAdLoadFail(AdError adError) {
                        // A load failure is routed to the video error handler, so it reports event
                        // 3 and, for positions 9 and 11, resumes playback as well.
                        onInterstitialAdVideoError(adError);
                    }
                    @Override public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                        reportAdEvent(bean, 2);
                    }

                    @Override public void onInterstitialAdShow(ATAdInfo atAdInfo) {}

                    @Override public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                        reportAdEvent(bean, 4);
                        // For positions 9 and 11 playback is resumed through EventBus when the
                        // interstitial closes.
                        if (shouldShowInsert) {
                            EventBus.getDefault().post(new OnResumePlay());
                        }
                        Logger.info("===========>>> 插屏广告 onClose");
                    }

                    @Override public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {}
                    @Override public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {}

                    @Override public void onInterstitialAdVideoError(AdError adError) {
                        reportAdEventWithMessage(bean, 3,
                                joinErrors(adError.getCode(), adError.getDesc()));
                        if (shouldShowInsert)
                            EventBus.getDefault().post(new OnResumePlay());
                        Logger.info("===========>>> 插屏广告 onError " + adError.getDesc());
                    }
                });
                Map<String, Object> localExtras = new HashMap<>();
                interstitialAd.setNativeAdCustomRender(new ATNativeAdCustomRender() {
                    @Override
                    public View getMediationViewFromNativeAd(ATNativeAdInfo atNativeAdInfo, ATAdInfo atAdInfo) {
                        return null;
                    }
                });
                interstitialAd.setLocalExtra(localExtras);
                // Loading leads to onInterstitialAdLoaded, which shows the ad once ready.
                interstitialAd.load();
            }
        }
    }

    /**
     * Replaced by each MoQi reward call; onADLoad shows the ad through this field.
     */
    public MQRewardVideoLoader rewardLoader=null;
    /**
     * Time in ms of the last reward call that passed the two-second guard.
     */
    public Long lastRewardTime = 0L;

    public void showRewardAd(ParentActivity activity,
                             AdResp.AdBean bean,
                             String adPosition,
                             AdCallback callback) {
        // When the SDKs were never initialized, this call only initializes them: no ad is shown
        // and the callback is not called.
        if (!initialized) {
            initAdSdks();
            return;
        }
        // 防重复点

        long now = System.currentTimeMillis();

        // Drops repeat taps silently, with no callback. Example: last accepted at 10,000 ms, a
        // call at 11,500 gives 1,500 < 2,000 and returns; one at 12,000 passes and becomes the new
        // mark.
        if (now - lastRewardTime < 2000) return;
        lastRewardTime = now;
        // The loading dialog is hidden only on a load error, or on a TakuAd video that loads or
        // is already cached.
        activity.showDialog();

        // Request (0) is reported before the sdk id is checked, including for the fallback at the
        // end.
        reportAdDefault(bean);

        String sdkId = String.valueOf(bean.getSdk_id());
        AppConstants ids = AppConstants.INSTANCE;

        /* ───── MoQi ───── */
        if (sdkId.equals(ids.MoQi)) {

            // The MoQi placement id comes from the config entry for this position.
            rewardLoader = new MQRewardVideoLoader(activity, ConfigManager.instance.getConfig(adPosition, ids.MoQi));
            rewardLoader.setRewardVideoADCallBack(new RewardVideoADCallBack() {
                // Per-load flag set by onReward and read when the ad closes; closing without it
                // grants nothing.
                public boolean rewarded = false;

                @Override
                public void onAdClick() {
                    reportAdEvent(bean, 2);
                }

                @Override
                public void onAdFail(int i, String s) {
                    // Load failure: hides the dialog, reports event 3, shows the no-ad toast and
                    // passes 0 to the callback; position 4 also gets the update-request toast.
                    activity.hideDialog();
                    Logger.info("==========>>> onError 激励视频 " + i + "--->" + s);
                    reportAdEventWithMessage(bean, 3, joinErrors(i,s));

                    showNoAdToast();
                    callback.callBack(0);
                    if (Objects.equals(adPosition, "4"))
                        ToastUtils.showShort("已发送催更消息，作者会尽快更新");
                }

                @Override
                public void onADLoad() {
                    Logger.info("==========>>> onADLoad");
                    activity.showDialog();
                    rewardLoader.showAD(activity);
                }

                @Override
                public void onReward() {
                    rewarded = true;
                }

                @Override
                public void onAdShow() {
                    reportAdEvent(bean, 1);
                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onAdClose() {
                    Logger.info("=========>>> rewardVideoAd ic_close");
                    // Close handling by position: 2 and 12 pay out only through syncSystemTime's
                    // clock check; 3 resets VIDEO_DOWNLOAD_COUNT from the system config and pays
                    // out directly; 4 shows a toast; other positions never call the callback here.
                    // The close event (4) is reported afterwards in every case.
                    if (Objects.equals(adPosition, "2") ||
                            Objects.equals(adPosition, "12")) {
                        if (rewarded) syncSystemTime(callback,adPosition);
                    } else if (Objects.equals(adPosition, "3")) {
                        if (rewarded)
                        {
                            if(BaseApplication.getInstance().getSysConf()!=null) {
                                SpUtils.getInstance().putInt(PrefKeys.VIDEO_DOWNLOAD_COUNT, BaseApplication.getInstance().getSysConf().getVideo_download_count());
                            }
                            callback.callBack(1);
                        }

                    } else if (Objects.equals(adPosition, "4")) {
                        ToastUtils.showShort("已发送催更消息，作者会尽快更新");
                    }
                    reportAdEvent(bean, 4);
                }

                @Override
                public void onVideoCached(String s) {
                    Logger.info("==========>>> onVideoCached "+s);
                }


            });

            rewardLoader.loadAD();
            return;
        }

        /* ───── TakuAd ───── */
        if (sdkId.equals(ids.TaKu)) {
            String posId = ConfigManager.instance.getConfig(adPosition, ids.TaKu);
            Logger.info("===========>>> adposition=" + adPosition + "====>>" + posId);

            // The placement id is also passed as the scenario id.
            ATRewardVideoAd.entryAdScenario(posId, posId);

                // There is one shared reward ad. Each call attaches a new listener, holding this
                // call's bean, callback, position and activity.
                if (rewardVideoAd == null) {
                    // Only created once; a later call with another position's placement id reuses
                    // this object.
                    rewardVideoAd = new ATRewardVideoAd(activity, posId);
                }
                    // Replacing the listener makes this call's callback and position the ones a
                    // close or failure answers to.
                    rewardVideoAd.setAdListener(new ATRewardVideoExListener() {
                        // A new listener on each call, so this flag starts false every time.
                        public boolean  rewarded = false ;
                        @Override
                        public void onReward(ATAdInfo atAdInfo) {
                            Logger.info("==============>>> 触发激励奖励回调");
                            rewarded = true;
                        }

                        @Override
                        public void onRewardedVideoAdLoaded() {
                            activity.hideDialog();
                            // Exposure (1) is reported on load, whether or not the ad is ready to
                            // show.
                            reportAdEvent(bean, 1);
                            if(rewardVideoAd.isAdReady()){
                                rewardVideoAd.show(activity);
                            }

                        }

                        @Override
                        public void onRewardedVideoAdAgainPlayStart(ATAdInfo atAdInfo) {

                        }

                        @Override
                        public void onRewardedVideoAdAgainPlayEnd(ATAdInfo atAdInfo) {

                        }

                        @Override
                        public void onRewardedVideoAdAgainPlayFailed(AdError adError, ATAdInfo atAdInfo) {

                        }

                        @Override
                        public void onRewardedVideoAdAgainPlayClicked(ATAdInfo atAdInfo) {

                        }
                        @Override
                        public void onAgainReward(ATAdInfo atAdInfo) {

                        }
                        @Override
                        public void onAgainRewardFailed(ATAdInfo atAdInfo) {

                        }
                        @Override
                        public void onRewardFailed(ATAdInfo atReward) {

                        }

                        @Override
                        public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {

                        }

                        @Override
                        public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

                        }

                        @Override public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {}
                        @Override public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {}

                        @Override public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {}

                        @Override public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                            Logger.info("========》》》 rewardVideoAd ic_close");
                            // Same payout rules as the MoQi close handler, except that position 14
                            // also goes through syncSystemTime here.
                            if (Objects.equals(adPosition, "2") ||
                                    Objects.equals(adPosition, "12") ||
                                    Objects.equals(adPosition, "14")) {
                                if (rewarded) syncSystemTime(callback,adPosition);
                                Logger.info("========》》》 rewardVideoAd ic_close");
                            } else if (Objects.equals(adPosition, "3")) {
                                if (rewarded) {
                                    if(BaseApplication.getInstance().getSysConf()!=null) {
                                        SpUtils.getInstance().putInt(PrefKeys.VIDEO_DOWNLOAD_COUNT, BaseApplication.getInstance().getSysConf().getVideo_download_count());
                                    }
                                    callback.callBack(1);
                                }

                            } else if (Objects.equals(adPosition, "4")) {
                                ToastUtils.showShort("已发送催更消息，作者会尽快更新");
                            }
                            reportAdEvent(bean, 4);
                        }

                        @Override public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                            reportAdEvent(bean, 2);
                        }

                        // Same failure handling as MoQi: dialog hidden, event 3 reported, toasts
                        // shown, callback given 0.
                        @Override public void onRewardedVideoAdFailed(AdError adError) {
                            activity.hideDialog();
                            Logger.info(" =====>>> onError 激励视频 " + adError.getCode() + "  --->>> " + adError.getDesc());
                            reportAdEventWithMessage(bean, 3,
                                    joinErrors(adError.getCode(), adError.getDesc()));

                            showNoAdToast();

                            if (Objects.equals(adPosition, "4"))
                                ToastUtils.showShort("已发送催更消息，作者会尽快更新");



                            callback.callBack(0);
                        }
                    });
            // If a video is already cached, it is shown at once and nothing is reported as loaded.
            if(rewardVideoAd!=null && rewardVideoAd.isAdReady()){
                activity.hideDialog();
                rewardVideoAd.show(activity);
                return;
            }
                Map<String, Object> localExtra = new HashMap<>();
                localExtra.put("user_id", "userid_001");
                localExtra.put("reward_video_ad_show_custom_ext", "userdata_001");
                rewardVideoAd.setLocalExtra(localExtra);
                // The load result arrives in onRewardedVideoAdLoaded, which shows the video if
                // ready.
                rewardVideoAd.load();

                return;

        }

        // Any sdk id other than MoQi or TakuAd grants the reward at once without showing an ad.
        callback.callBack(1);
    }
}
