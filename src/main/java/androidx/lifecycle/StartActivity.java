/*
 * Splash screen that gates startup on privacy consent and then moves the user to HomeActivity. A
 * cold launch bumps the stored launch counter and starts the ad SDKs from the second launch on. It
 * also posts the app init request, schedules a cloud-domain fallback init after 3 s, shows a
 * splash ad from cached ad config, and refreshes that cache in the background. A hot launch
 * started through invoke skips the network and shows a splash ad straight from the ad config
 * already held by the config manager. Each path ends in startAct, reached through a 10-second
 * timeout, an ad callback, or the switch response. The flags initSuccess, isLoadAdFailed,
 * canJumpImmediately and homeStarted are shared between these callbacks and lifecycle methods.
 */
package androidx.lifecycle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.HomeActivity;

import com.BaseApplication;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdEZListener;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.http.api.AppAdApi;
import com.http.api.AppInitApi;
import com.http.api.SwitchApi;
import com.http.apibean.AdResp;
import com.http.apibean.SysConf;
import com.http.apibean.UserInfo;
import com.http.model.HttpData;
import com.moqi.sdk.callback.SplashAdCallBack;
import com.moqi.sdk.manager.splash.MQSplashAdView;
import com.tiantiandouzaiji.R;

import app.AppConstants;
import support.PrefKeys;
import support.ui.PrivacyDialog;
import support.base.utils.common.ContextHolder;
import support.base.utils.common.DeviceIdUtils;
import support.base.utils.common.JsonUtils;
import support.base.utils.common.SpUtils;
import f.ads.AdManager;
import f.ads.ConfigManager;
import f.ads.DataCache;
import f.ads.HttpUtils;
import f.ads.ImageLoader;
import f.ads.Logger;
import f.ads.UrlBuilder;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

/**
 * desc   : 启动页
 */
public final class StartActivity extends ParentActivity {

    /**
     * Host for whichever splash ad view is loaded; loadSplashAd clears it before adding a new one.
     */
    public FrameLayout flAdContainer;
    public RelativeLayout rlParent;
    public ImageView ivLaunchPic;
    /**
     * True only when started through invoke; it selects the hot-launch branch of initData.
     */
    public boolean hotLaunch = false;
    /**
     * Cloud-domain fallback, posted on ivLaunchPic 3 s into a cold launch and removed once init
     * succeeds.
     */
    public Runnable cloudrunnable = new Runnable() {
        @Override
        public void run() {
            if (!initSuccess) { //如果没有初始化成功则执行
                apiCloudDomain();
            }
        }
    };
    /**
     * Set true by a successful app init and never reset; both cloudrunnable and apiAppInit's
     * cleanup depend on it.
     */
    public boolean initSuccess;
    /**
     * Ensures an ad failure is reported only once per screen; it is also set on a local-image
     * click and when no SDK matches.
     */
    public boolean isLoadAdFailed = false;//广告加载失败
    /**
     * Set once startAct opens home, so a return to this splash stays on it.
     */
    public boolean homeStarted;
    /**
     * Kept in a field so the listener's onAdLoaded can call show on the same instance.
     */
    public ATSplashAd splashAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_start);
        initViews();
        // initData, which starts the timeout and the requests, runs only after consent is
        // resolved.
        checkProtocol();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on every pause so that a resume without a restart only re-arms the flag instead
        // of jumping home.
        canJumpImmediately = false;
        // A pending timeout is dropped while paused, so it cannot open the home screen from the
        // background; onRestart posts it again.
        rlParent.removeCallbacks(timeOutRunnable);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Back on a splash that has not opened home: onResume jumps when the splash ad is on,
        // else the timeout runs again.
        if (!homeStarted) {
            canJumpImmediately = true;
            // Same 10-second fallback as in initData, started fresh after returning.
            rlParent.postDelayed(timeOutRunnable, 10 * 1000);
        }
    }

    private void checkProtocol() {
        // Defaults to false, so a first launch always goes through the branch below.
        boolean privacyAgreed = SpUtils.getInstance().getBoolean(PrefKeys.privacyAgreed, false);
        if (!privacyAgreed) {
            // When the config says no dialog is needed, consent is recorded immediately and
            // startup continues.
            if (ConfigManager.instance.shouldShowPrivacy()) {
                PrivacyDialog dialog = new PrivacyDialog(this);
                dialog.show();
                // Declining exits the app; agreeing continues into initData.
                dialog.setAgreeListener(new PrivacyDialog.AgreeListener() {
                    @Override
                    public void agree(boolean agree) {
                        if (agree) {
                            initData();
                        } else {
                            ContextHolder.exitApp();
                        }
                    }
                });
            } else {
                SpUtils.getInstance().putBoolean(PrefKeys.privacyAgreed, true);
                initData();
            }
        } else {
            initData();
        }
    }

    private void initViews() {
        // Must be read before initData, which branches on it.
        hotLaunch = getIntent().getBooleanExtra("hotLaunch", false);
        rlParent = findViewById(R.id.rlParent);
        flAdContainer = findViewById(R.id.flAdContainer);
        ivLaunchPic = findViewById(R.id.ivLaunchPic);
    }

    private void initData() {
        // Device id header is added to the shared HTTP config before any request below is sent.
        EasyConfig.getInstance().addHeader("Device-Id", DeviceIdUtils.getDeviceId());
        // Posted before branching, so every path has a fallback to the home screen even if no
        // request or ad ever answers.
        rlParent.postDelayed(timeOutRunnable, 10 * 1000); //10秒内没获取到广告数据进入首页
        if (hotLaunch) {
            //如果是热启动
            //获取展示广告数据  如果有广告直接进入广告页,然后再跳主页
            AdResp.AdBean adConf = ConfigManager.instance.getAdBean("1");
            if (adConf != null) {
                loadSplashAd(adConf);
            } else {
                //如果没有广告则直接进入首页
                goMainFromAd();
            }
        } else {
            showDialog();
            //获取本地启动次数 默认为1
            int launchCount = SpUtils.getInstance().getInt(PrefKeys.launchCount, 1);
            // apiSwitch reads launchState: on the first launch the switch response goes home
            // without waiting for an ad.
            ConfigManager.instance.launchState = launchCount;
            if (launchCount != 1) { //第2次启动开始初始化广告sdk
                AdManager.instance.initAdSdks();
            }
            apiAppInit(false);
            ivLaunchPic.postDelayed(cloudrunnable, 3000);
            // The splash ad comes from the cached ad response; the fresh response fetched here
            // only takes effect on a later start.
            apiGetAd();
            SpUtils.getInstance().putInt(PrefKeys.launchCount, launchCount + 1);
        }
    }

    /**
     * Removed on pause, by goMainFromInit, and when an ad shows or loads; a local ad reposts it
     * with 3 s.
     */
    private Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            //超时进入主页
            goMainFromTimeOut();
        }
    };

    private void goMainFromTimeOut() {
        Logger.log("==========>> 进入首页 超时延迟10秒 ");
        startAct();
    }


    /**
     * Starts a hot launch, which skips app init, the switch request and the launch counter.
     */
    public static void invoke(Context context) {
        Intent intent = new Intent(context, StartActivity.class);
        intent.putExtra("hotLaunch", true);
        context.startActivity(intent);
    }

    public boolean canJumpImmediately = false;

    /**
     * iscloud is true only when called from apiCloudDomain; in that case the main host is saved to
     * preferences but not applied to the application. The saved session id and sn are sent as
     * parameters.
     */
    public void apiAppInit(boolean iscloud) {
        String sessionId = SpUtils.getInstance().getString(PrefKeys.savedSession);
        String sessionSn = SpUtils.getInstance().getString(PrefKeys.savedSessionSn);
        EasyHttp.post(this)
                .api(new AppInitApi().setParams(sessionId, sessionSn))
                .request(new HttpCallbackProxy<HttpData<AppInitApi.Bean>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<AppInitApi.Bean> data) {
                        Logger.log("==========>>>> appinit " + JsonUtils.toJson(data.getResult()));
                        // All three checks must pass; otherwise nothing is stored, and the cloud
                        // fallback and timeout stay pending.
                        if (data.isRequestSuccess() && data.getResult() != null && data.getResult().getSys_conf() != null) {
                            initSuccess = true;
                            // Init succeeded, so the pending cloud fallback is cancelled.
                            ivLaunchPic.removeCallbacks(cloudrunnable);
                            SysConf cf = data.getResult().getSys_conf();
                            BaseApplication.getInstance().setSysConf(cf);
                            //保存到文件中去
                            DataCache.saveObject(BaseApplication.getInstance(), cf);
                            SpUtils.getInstance().putString(PrefKeys.p2pConfig, cf.getP2p_config_str());
                            //保存用户信息
                            UserInfo ui = data.getResult().getUser_info();
                            // Token, user id and the token header are updated only when the
                            // response carries a non-empty token.
                            if (!TextUtils.isEmpty(ui.getToken())) {
                                SpUtils.getInstance().putString(PrefKeys.userToken, ui.getToken());
                                SpUtils.getInstance().putInt(PrefKeys.userId, ui.getUser_id());
                                EasyConfig.getInstance().addHeader("token", ui.getToken());
                            }
                            // An empty cloud share is stored as "", so a value from an earlier
                            // launch does not remain.
                            if (!TextUtils.isEmpty(cf.getCloud_share())) {
                                SpUtils.getInstance().putString(PrefKeys.cloudShare, cf.getCloud_share());
                            } else {
                                SpUtils.getInstance().putString(PrefKeys.cloudShare, "");
                            }

                            if (!TextUtils.isEmpty(cf.getHost_main())) {
                                // Stored value is built from the main host plus the user id.
                                SpUtils.getInstance().putString(PrefKeys.hostMain, UrlBuilder.build(cf.getHost_main(), String.valueOf(ui.getUser_id())));
                                if (!iscloud) {
                                    BaseApplication.getInstance().setMainHost(cf.getHost_main());
                                }
                            }

                            String hostbackup = cf.getHost_main_backup();
                            if (!TextUtils.isEmpty(hostbackup)) {
                                SpUtils.getInstance().putString(PrefKeys.hostMainBackup, UrlBuilder.build(hostbackup, String.valueOf(ui.getUser_id())));
                                // The backup host is a comma-separated list; for example, "a,b"
                                // becomes the domain list [a, b], while the preference stores the
                                // whole string passed through UrlBuilder.
                                BaseApplication.getInstance().setDomainUrls(Arrays.asList(hostbackup.split(",")));
                            }

                            //初始化成功
                            ConfigManager.instance.setInitType(6);
                            // Switches are fetched only after a successful init, so a failed init
                            // never reaches goMainFromInit.
                            apiSwitch();
                        }
                    }
                });
    }

    /**
     * Fetches a plain-text domain from the cloud URL. The trimmed body is used only if it is
     * non-empty, lacks "xml" and contains "http"; the cloud host is then set and init is rerun
     * with iscloud true. Failures are ignored and the timeout still applies.
     */
    public void apiCloudDomain() {
        String cloudUrl = ConfigManager.instance.getCloudDomain();
        Logger.log("=========>>>> 云域名；" + cloudUrl);
        HttpUtils.get(cloudUrl, new HttpUtils.ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    String domain = response.body().string().trim();
                    if (!TextUtils.isEmpty(domain) && !domain.contains("xml")) {
                        if (domain.contains("http")) {
                            BaseApplication.getInstance().setCloudHost(domain);
                            //启用云域名初始化
                            Logger.log("========>>> 启用云域名初始化 " + domain);
                            apiAppInit(true);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(IOException e) {
            }
        });
    }

    /**
     * The splash ad is driven by the cached response read first; the network result below is only
     * stored for later use.
     */
    public void apiGetAd() {
        AdResp adBean = DataCache.readCache(BaseApplication.getInstance(), AdResp.class);
        if (adBean != null) {
            BaseApplication.getInstance().setAdResp(adBean);
            ConfigManager configManager = ConfigManager.instance;
            // No ad loads if the position is disabled or has no bean; home is then reached through
            // the switch response or the timeout.
            if (configManager.isAdEnabled("1")) {
                AdResp.AdBean adConf = configManager.getAdBean("1");
                if (adConf != null) {
                    loadSplashAd(adConf);
                }
            }
        }
        EasyHttp.post(this)
                .api(new AppAdApi())
                .request(new HttpCallbackProxy<HttpData<AdResp>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<AdResp> data) {
                        if (data.isRequestSuccess() && data.getResult() != null) {
                            BaseApplication.getInstance().setAdResp(data.getResult());
                            DataCache.saveObject(BaseApplication.getInstance(), data.getResult());
                        }
                    }
                });
    }

    /**
     * An empty or failed switch response does nothing. Otherwise, the switches are saved, and home
     * opens right away only when this is the first launch or the splash ad is disabled. In the
     * other cases, home waits for the ad callbacks or the timeout.
     */
    public void apiSwitch() {
        EasyHttp.post(this)
                .api(new SwitchApi())
                .request(new HttpCallbackProxy<HttpData<List<SwitchApi.Bean>>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<List<SwitchApi.Bean>> data) {
                        if (data.isRequestSuccess() && data.getResult() != null && data.getResult().size() > 0) {
                            Logger.log("==========>>>> SwitchApi " + JsonUtils.toJson(data.getResult()));
                            ConfigManager config = ConfigManager.instance;
                            config.saveSwitches(data.getResult());
                            DataCache.saveList(ContextHolder.getContext(), data.getResult());
                            if (config.launchState == 1 || !config.isAdEnabled("1")) {
                                goMainFromInit();
                            }
                        }
                    }
                });
    }

    /**
     * Hides the loading dialog and reports the default event, then branches on the SDK id compared
     * with the ids in AppConstants: local image, MoQi, TaKu, or none.
     */
    private void loadSplashAd(AdResp.AdBean adConf) {
        hideDialog();
        AdManager adManager = AdManager.instance;
        adManager.reportAdDefault(adConf);
        String sdkId = String.valueOf(adConf.getSdk_id());
        AppConstants cs = AppConstants.INSTANCE;
        // The local ad fills the container with an ImageView; only sdk_type 0 loads an image into
        // it.
        if (sdkId.equals(cs.Local)) {
            flAdContainer.removeAllViews();
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Reuses the container's layout params so the image takes the container's size.
            imageView.setLayoutParams(flAdContainer.getLayoutParams());
            flAdContainer.addView(imageView);
            if (adConf.getSdk_type() == 0) { //代表图片广告
                ImageLoader.loader.load(imageView, adConf.getImg_url());
                adManager.reportAdEvent(adConf, 1);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdManager.instance.reportAdEvent(adConf, 2);
                        ConfigManager.instance.jump(StartActivity.this, adConf.getJump_id(), 0, adConf.getJump_url());
                        isLoadAdFailed = true;
                    }
                });
            }
            // Removing first keeps a single pending timeout; the 10-second one is replaced with 3
            // s, so the local ad shows for 3 s before home.
            rlParent.removeCallbacks(timeOutRunnable);
            rlParent.postDelayed(timeOutRunnable, 3 * 1000);
        } else if (sdkId.equals(cs.MoQi)) {
            // Built with the MoQi config for position "1", rendering into flAdContainer.
            MQSplashAdView splashAdView = new MQSplashAdView(this
                    , ConfigManager.instance.getConfig("1", cs.MoQi)
                    , flAdContainer);
            //设置监听
            splashAdView.setSplashAdCallBack(new SplashAdCallBack() {
                @Override
                public void onAdClick() {
                    AdManager.instance.reportAdEvent(adConf, 2);
                }

                @Override
                public void onAdClose() {
                    goMainFromAd();
                }

                @Override
                public void onAdComplete() {
                    Logger.log("============>> td 广告展示完成 进入首页");
                    AdManager.instance.reportAdEvent(adConf, 4);
                    goMainFromAd();
                }

                // Reports the failure with the joined error text and goes home; the flag keeps a
                // repeated failure from reporting again.
                @Override
                public void onAdFail(int errorCode, String message) {
                    //展示失败回调
                    if (!isLoadAdFailed) {
                        //如果已经上报过不再上报
                        isLoadAdFailed = true;
                        AdManager adManager = AdManager.instance;
                        String error = adManager.joinErrors(errorCode, message);
                        adManager.reportAdEventWithMessage(adConf, 3, error);
                        goMainFromAd();
                    }
                }

                @Override
                public void onAdCached() {

                }

                @Override
                public void onAdShow() {
                    // With the timeout removed, the screen leaves only through close, complete,
                    // skip or failure callbacks, or through onResume after a restart.
                    Logger.log("============>> onAdShow");
                    //重置超时等待时间
                    rlParent.removeCallbacks(timeOutRunnable);
                    AdManager.instance.reportAdEvent(adConf, 1);
                }

                @Override
                public void onAdSkipped() {
                    //通过skip结束
                    goMainFromAd();
                }

                @Override
                public void onAdColseType(int i) {

                }
            });
            //加入容器
            flAdContainer.removeAllViews();
            // The container is cleared first, so only one ad view is attached.
            flAdContainer.addView(splashAdView);
            //开始请求
            splashAdView.loadAd();
        } else if (sdkId.equals(cs.TaKu)) { //topon sdk
            String posid = ConfigManager.instance.getConfig("1", cs.TaKu);
            Logger.log("==========>>>>  posId = " + posid);
            // The placement id comes from the TaKu config for position "1".
            splashAd = new ATSplashAd(this, posid, new ATSplashAdEZListener() {
                // Guards onAdDismiss so that a repeated dismiss callback calls goMainFromAd only
                // once.
                public boolean onSplashClosed = false;

                @Override
                public void onAdLoaded() {//load 成功时回调
                    Logger.log("==========>>>> sixiang onSplashAdSuccessLoad");
                    //重置超时等待时间
                    rlParent.removeCallbacks(timeOutRunnable);
                    AdManager.instance.reportAdEvent(adConf, 1);
                    // Shown from the load callback when the ad was not ready at creation time.
                    splashAd.show(StartActivity.this, flAdContainer);
                }

                @Override
                public void onNoAdError(AdError adError) {//load/show 失败时回调
                    if (!isLoadAdFailed) {
                        isLoadAdFailed = true;
                        Logger.log("================>>>> sixiang " + adError.getCode() + " --->>> " + adError.getDesc());
                        AdManager adManager = AdManager.instance;
                        String error = adManager.joinErrors(adError.getCode(), adError.getDesc());
                        adManager.reportAdEventWithMessage(adConf, 3, error);
                        // When the joined error text is exactly "初始化", the ad SDKs are initialized
                        // again before going home.
                        if (error.equals("初始化")) {
                            adManager.initAdSdks();
                        }
                        goMainFromAd();
                    }
                }

                @Override
                public void onAdClick(ATAdInfo atAdInfo) {//开屏点击时回调
                    Logger.log("============>> sixiang onSplashAdClicked");
                    AdManager.instance.reportAdEvent(adConf, 2);
                }

                @Override
                public void onAdShow(ATAdInfo adInfo) {//展示成功时回调

                }

                @Override
                public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {//关闭时回调
                    //Splash closed
                    if (!onSplashClosed) {
                        Logger.log("============>> huijing onSplashClosed");
                        goMainFromAd();
                        onSplashClosed = true;
                    }
                }
            });
            // An ad already cached is shown at once with the show config; otherwise loadAd runs
            // and onAdLoaded shows it.
            if (splashAd.isAdReady()) {
                splashAd.show(this, flAdContainer, null, getATShowConfig());
            } else {
                splashAd.loadAd();
            }
        } else {
            //没有sdk直接进入首页
            isLoadAdFailed = true;
            goMainFromAd();
        }

    }

    /**
     * Fixed scenario id and custom extension strings; used only when the TaKu ad is ready at
     * creation.
     */
    private ATShowConfig getATShowConfig() {
        //设置一些广告相关的配置参数
        ATShowConfig.Builder builder = new ATShowConfig.Builder();
        builder.scenarioId("splash_ad_show_1");
        builder.showCustomExt("splash_ad_show_custom_ext");
        return builder.build();
    }

    /**
     * Cancels the timeout before opening home.
     */
    private void goMainFromInit() {
        rlParent.removeCallbacks(timeOutRunnable);
        Logger.log("==========>> 进入首页 从初始化入口 或无广告");
        startAct();
    }

    private void goMainFromAd() {
        // Unlike goMainFromInit, this leaves any pending timeout in place.
        Logger.log("==========>> 进入首页 从广告入口 ");
        startAct();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Takes effect only when the splash ad is enabled. The first resume just arms the flag; a
        // later resume with the flag still set goes home.
        if (ConfigManager.instance.isAdEnabled("1")) {
            if (canJumpImmediately) {
                jumpWhenCanClick();
            }
            canJumpImmediately = true;
        }
    }

    /**
     * Goes home when the flag is set; otherwise it arms the flag for the next call.
     */
    private void jumpWhenCanClick() {
        if (canJumpImmediately) {
            goMainFromAd();
        } else {
            canJumpImmediately = true;
        }
    }

    /**
     * Hides the dialog and sets homeStarted before starting HomeActivity; this activity is not
     * finished here.
     */
    public void startAct() {
        hideDialog();
        homeStarted = true;
        startActivity(HomeActivity.class);
    }

}
