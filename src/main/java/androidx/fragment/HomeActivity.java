/*
 * Builds the app's main tabbed screen and starts its background work. onCreate registers a network
 * receiver, binds the views in findView, then calls initData. initData picks one of three tab
 * layouts in initFragment, shows a last-watched banner, may start a P2P service, and one second
 * later asks for upgrade info and loads a banner ad. Tab taps, EventBus tab events and the back
 * key all drive the shared current tab and fragment list. Tab clicks show fragments by position,
 * so each tab's place must match its fragment's index in that list.
 */
package androidx.fragment;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AllFreeActivity;
import androidx.annotation.DataActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ParentActivity;

import com.BaseApplication;
import com.blankj.utilcode.util.ToastUtils;
import com.event.HomeTabEvent;
import com.event.MineRedDot;
import com.fragment.FilmlibFg;
import com.fragment.HomeFg;
import com.fragment.HomePushFg;
import com.fragment.MineFg;
import com.fragment.RankFg;
import com.fragment.TikTokFg;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.http.api.UpgrageApi;
import com.http.apibean.LastWatchVideo;
import com.http.apibean.OpenStatus;
import com.http.model.HttpData;
import com.sevice.NetBroadcastReceiver;
import com.tiantiandouzaiji.R;
import com.widget.TabView;

import support.base.utils.common.ContextHolder;
import support.base.utils.common.StatusBarUtils;
import app.base.utils.common.FragmentUtils;
import support.base.utils.common.DeviceIdUtils;
import support.base.utils.common.JsonUtils;
import support.ui.UpdateHelper;
import f.ads.AdManager;
import f.ads.ConfigManager;
import f.ads.DataCache;
import f.ads.HttpUtils;
import f.ads.Logger;
import app.ads.NetworkUtils;
import app.ads.TimeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends ParentActivity implements View.OnClickListener {

    public TabView xglotab1;
    public TabView xglotab2;
    public TabView xglotab3;
    public TabView xglotab4;
    public TabView xglotab5;
    public RelativeLayout rlLastWatch;
    public FrameLayout flFragment;
    public FrameLayout flAdContainer;
    private ImageView btnFree;

    private TabView xglocurrentTab;
    private NetBroadcastReceiver xglonetworkChangeReceiver = new NetBroadcastReceiver();

    /**
     * Sends a verify request to a service on localhost, passing the device id and a millisecond
     * timestamp; nothing is sent unless the application port is positive. The reply body is only
     * logged, and a failure to read it is ignored.
     */
    private void apiDeviceSign() {
        if (BaseApplication.getInstance().port > 0) {
            HttpUtils.get("http://127.0.0.1:" + BaseApplication.getInstance().port + "/control?msg=verify&device_id=" + DeviceIdUtils.getDeviceId()+"&ts="+System.currentTimeMillis(), new HttpUtils.ResponseListener() {
                @Override
                public void onFailure(IOException e) {
                    Logger.log("=========>>> getSign failed " + e.getMessage());
                }

                @Override
                public void onSuccess(Response response) {
                    try {
                        String body = response.body().string();
                        Logger.log("=========>>> getSign success " + body);
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    private void apiUpgrage() {
        // On success the upgrade info is saved first, because checkUpgrade then reads the update
        // URL back from ConfigManager.
        EasyHttp.post(this).api(new UpgrageApi()).request(new HttpCallbackProxy<HttpData<UpgrageApi.Bean>>(this) {
            @Override
            public void onHttpSuccess(HttpData<UpgrageApi.Bean> result) {
                Logger.log("==========>>>> apiUpgrage " + JsonUtils.toJson(result.getResult()));
                ConfigManager.instance.saveUpgradeInfo(result.getResult());
                checkUpgrade();
            }
        });
    }

    private void checkUpgrade() {
        UpdateHelper.checkUpdate(false, ConfigManager.instance.getUpdateUrl());
    }

    private void findView() {
        xglotab1 = findViewById(R.id.xglotab1);
        xglotab2 = findViewById(R.id.xglotab2);
        xglotab3 = findViewById(R.id.xglotab3);
        xglotab4 = findViewById(R.id.xglotab4);
        xglotab5 = findViewById(R.id.xglotab5);
        rlLastWatch = findViewById(R.id.rlLastWatch);
        flFragment = findViewById(R.id.flFragment);
        flAdContainer = findViewById(R.id.flAdContainer);
        btnFree = findViewById(R.id.btnFree);
        // The free button is shown and gets a click listener only when the config flag is open;
        // otherwise it is removed from the layout and never clicked.
        if (ConfigManager.instance.isOpen("14")) {
            btnFree.setVisibility(View.VISIBLE);
            btnFree.setOnClickListener(this);
        } else {
            btnFree.setVisibility(View.GONE);
        }
    }

    /**
     * Set only in audit mode when the channel is not the one that uses HomeFg; otherwise it stays
     * null and the tab-click code skips the video pause and resume calls.
     */
    public TikTokFg tikTokFg;

    /**
     * Fragment positions here match tab order: onClick shows index 0 for tab1, 1 for tab2 and so
     * on up to 4 for tab5.
     */
    private List<Fragment> xglofragments = new ArrayList<>();
    /**
     * Maps HomeTabEvent tab ids to tab views so events can switch tabs; it stays empty in audit
     * mode.
     */
    private SparseArray<TabView> xglotabMap = new SparseArray<>();

    private void initFragment() {
        // Audit mode uses three tabs and three fragments, hides tab4 and tab5, fills no tab map,
        // and returns early so the other layouts never run.
        if (ConfigManager.instance.isOpen(OpenStatus.AUDIT)) {
            xglotab1.setTab("\u5feb\u770b", R.mipmap.icon_tab_home, R.mipmap.icon_tab_home_selector);
            xglotab2.setTab("\u63a8\u5e7f", R.mipmap.icon_tab_channel, R.mipmap.icon_tab_channel_selector);
            xglotab3.setTab("\u6211\u7684", R.mipmap.icon_tab_mine, R.mipmap.icon_tab_mine_selector);

            if (BaseApplication.getInstance().getChannelName().equals("sixiang")) {
                xglofragments.add(new HomeFg());
            } else {
                xglofragments.add(tikTokFg = new TikTokFg());
            }
            xglofragments.add(new HomePushFg());
            xglofragments.add(new MineFg());

            xglocurrentTab = xglotab1;
            xglocurrentTab.setonSelected(true);

            FragmentUtils.addFragments(getSupportFragmentManager(), xglofragments, flFragment.getId(), 0);
            xglotab4.setVisibility(View.GONE);
            xglotab5.setVisibility(View.GONE);

            xglotab1.setOnClickListener(this);
            xglotab2.setOnClickListener(this);
            xglotab3.setOnClickListener(this);

            return;
        }
        // Defaults to "0", so the five-tab layout with a share tab is used when there is no system
        // config; only "1" picks the four-tab layout.
        String isHiddenShare = "0";
        if (BaseApplication.getInstance().getSysConf() != null) {
            isHiddenShare = BaseApplication.getInstance().getSysConf().getHide_share();
        }
        if (isHiddenShare.equals("1")) {
            ConfigManager.instance.hideShare = true;
            xglotab1.setTab("\u9996\u9875", R.mipmap.icon_tab_home, R.mipmap.icon_tab_home_selector);
            xglotab2.setTab("\u6392\u884c", R.mipmap.icon_tab_rank, R.mipmap.icon_tab_rank_selector);
            xglotab3.setTab("\u5206\u7c7b", R.mipmap.icon_tab_channel, R.mipmap.icon_tab_channel_selector);
            xglotab4.setTab("\u6211\u7684", R.mipmap.icon_tab_mine, R.mipmap.icon_tab_mine_selector);
            xglotabMap.put(HomeTabEvent.Companion.getTAB_HOME(), xglotab1);
            xglotabMap.put(HomeTabEvent.Companion.getTAB_RANK(), xglotab2);
            xglotabMap.put(HomeTabEvent.Companion.getTAB_CATE(), xglotab3);
            xglotabMap.put(HomeTabEvent.Companion.getTAB_MINE(), xglotab4);

            // With sharing hidden, the mine tab moves to tab4 and tab5 is hidden, leaving four
            // fragments at indexes 0 to 3.
            xglotab5.setVisibility(View.GONE);

            xglofragments.add(new HomeFg());
            xglofragments.add(new RankFg());
            xglofragments.add(new FilmlibFg());
            xglofragments.add(new MineFg());
        } else {
            ConfigManager.instance.hideShare = false;
            xglotab1.setTab("\u9996\u9875", R.mipmap.icon_tab_home, R.mipmap.icon_tab_home_selector);
            xglotab2.setTab("\u6392\u884c", R.mipmap.icon_tab_rank, R.mipmap.icon_tab_rank_selector);
            xglotab3.setTab("\u5206\u7c7b", R.mipmap.icon_tab_channel, R.mipmap.icon_tab_channel_selector);
            xglotab4.setTab("\u5206\u4eab", R.mipmap.icon_tab_share, R.mipmap.icon_tab_share_selector);
            xglotab5.setTab("\u6211\u7684", R.mipmap.icon_tab_mine, R.mipmap.icon_tab_mine_selector);
            xglotabMap.put(HomeTabEvent.Companion.getTAB_HOME(), xglotab1);
            xglotabMap.put(HomeTabEvent.Companion.getTAB_RANK(), xglotab2);
            xglotabMap.put(HomeTabEvent.Companion.getTAB_CATE(), xglotab3);
            xglotabMap.put(HomeTabEvent.Companion.getTAB_SHARE(), xglotab4);
            xglotabMap.put(HomeTabEvent.Companion.getTAB_MINE(), xglotab5);

            xglofragments.add(new HomeFg());
            xglofragments.add(new RankFg());
            xglofragments.add(new FilmlibFg());
            xglofragments.add(new HomePushFg());
            xglofragments.add(new MineFg());
        }
        // Tab1 starts selected, matching index 0, which addFragments is given as the fragment to
        // show first.
        xglocurrentTab = xglotab1;
        xglocurrentTab.setonSelected(true);

        FragmentUtils.addFragments(getSupportFragmentManager(), xglofragments, flFragment.getId(), 0);

        xglotab1.setOnClickListener(this);
        xglotab2.setOnClickListener(this);
        xglotab3.setOnClickListener(this);
        xglotab4.setOnClickListener(this);
        xglotab5.setOnClickListener(this);
    }

    public void initData() {
        initFragment();
        // The banner shows the last watched video's name and formatted watch time, and hides
        // itself after 6000 ms unless closed earlier.
        LastWatchVideo lastWatchVideo = DataCache.readCache(BaseApplication.getInstance(), LastWatchVideo.class);
        if (lastWatchVideo != null) {
            ((TextView) findViewById(R.id.tvTitle)).setText("\u4e0a\u6b21\u89c2\u770b " + lastWatchVideo.getName() + "  " + TimeUtils.formatWatchTime(lastWatchVideo.getWatchTime()));
            findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rlLastWatch.setVisibility(View.GONE);
                }
            });
            findViewById(R.id.tvContinue).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataActivity.invoke(HomeActivity.this, lastWatchVideo.getVodId());
                }
            });
            rlLastWatch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rlLastWatch.setVisibility(View.GONE);
                }
            }, 6000);
        } else {
            rlLastWatch.setVisibility(View.GONE);
        }
        // An exception while starting the P2P service is only logged, so the rest of startup still
        // runs.
        try {
            xgloloadP2pSdk();
        } catch (Exception e) {
            Logger.log("==========>>> " + e.getMessage());
        }
        // The upgrade check and banner ad are posted 1000 ms later, after the first layout pass is
        // queued.
        flAdContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 检查更新
                apiUpgrage();
                // 加载广告
                AdManager.instance.loadBanner(HomeActivity.this, flAdContainer, "10");
            }
        }, 1000);
    }

    private void xgloloadP2pSdk() {
        // Starts the P2P service and the sign request only when the application port is not yet
        // positive.
        if (BaseApplication.getInstance().port <= 0) {
            ConfigManager.instance.startP2pSdk();
            apiDeviceSign();
        }
    }

    @Override
    public void onClick(View v) {
        // The free button is checked first because every other view that reaches here is cast to
        // TabView.
        if (v == btnFree) {
            AllFreeActivity.invoke(this);
            return;
        }
        TabView tabView = (TabView) v;

        // Tapping the selected tab does nothing; otherwise the old tab is deselected, the matching
        // fragment shown, then the new tab marked selected.
        if (xglocurrentTab == tabView) return;
        xglocurrentTab.setonSelected(false);
        xglocurrentTab = tabView;

        int id = tabView.getId();
        if (id == xglotab1.getId()) {
            FragmentUtils.showFragment(0, xglofragments);
            // Only the first tab resumes the short-video fragment; tabs 2 and 3 pause it, and tabs
            // 4 and 5 leave it as it is.
            if (tikTokFg != null) tikTokFg.vodResume();
        } else if (id == xglotab2.getId()) {
            FragmentUtils.showFragment(1, xglofragments);
            if (tikTokFg != null) tikTokFg.vodpause();
        } else if (id == xglotab3.getId()) {
            FragmentUtils.showFragment(2, xglofragments);
            if (tikTokFg != null) tikTokFg.vodpause();
        } else if (id == xglotab4.getId()) {
            FragmentUtils.showFragment(3, xglofragments);
        } else if (id == xglotab5.getId()) {
            FragmentUtils.showFragment(4, xglofragments);
        }
        xglocurrentTab.setonSelected(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏黑色字体
        StatusBarUtils.setLightMode(this, true);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.translucent));

        // The layout must be set before findView, and findView must run before initData, since
        // initData uses the bound views.
        setContentView(R.layout.activity_main);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("android.intent.action.PROXY_CHANGE");
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(xglonetworkChangeReceiver, intentFilter);

        if (NetworkUtils.isVpnActive(this)) {
            ToastUtils.showShort("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u4e14\u4e0d\u8981\u5f00\u542fVPN\u6a21\u5f0f");
        }

        findView();
        initData();
        ConfigManager.instance.recordLaunch(1);

        preloadAd();
    }

    public void preloadAd() {
        // Reads the config flag and discards the result.
        ConfigManager.instance.isOpen("2");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(xglonetworkChangeReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus registration is paired with onStart and onStop, so tab and red dot events
        // arrive only while the activity is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabEvent(HomeTabEvent event) {
        // A click is simulated so an event switches tabs through the same onClick path as a tap.
        xglotabMap.get(event.getTab()).performClick();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedDotEvent(MineRedDot event) {
        // Audit mode keeps no tab map; its Mine tab is tab3.
        xglotabMap.get(HomeTabEvent.Companion.getTAB_MINE(), xglotab3).setFlag(event.isShow());
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Loads a banner into the same container each time the activity returns from being
        // stopped.
        AdManager.instance.loadBanner(this, flAdContainer, "8");
    }

    /**
     * Time of the last back press that showed the exit toast; 0 means the first press always shows
     * the toast.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back twice within 2000 ms closes all activities. For example, a press at 10000 ms
            // shows the toast, and a press at 11500 ms (gap 1500) calls finishAll. A press at
            // 12500 ms instead (gap 2500) shows the toast again. The key is always consumed.
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtils.showShort("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f");
                exitTime = System.currentTimeMillis();
            } else {
                ContextHolder.finishAll();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
