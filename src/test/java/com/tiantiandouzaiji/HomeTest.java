/*
 * Drives HomeActivity under Robolectric. home sets the feature switch and the hide_share value
 * that the start screen would leave, adds the Device-Id header, and builds a fresh activity; close
 * tears it down after each test. tabs and frags turn the tab bar and the fragment list into
 * strings, with "*" marking the selected tab or the shown fragment. stat looks up records the
 * server collected for this device. The tests cover tab layouts, the last-watch bar, P2P startup,
 * the update prompt, banners, back and network toasts, and the search and mine entries.
 */
package com.tiantiandouzaiji;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AllFreeActivity;
import androidx.annotation.DataActivity;
import androidx.fragment.HomeActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.PromotionRecordActivity;
import androidx.lifecycle.SearchvodActivity;
import androidx.lifecycle.SettingActivity;

import com.BaseApplication;
import com.event.HomeTabEvent;
import com.event.MineRedDot;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.http.EasyConfig;
import com.http.api.SwitchApi;
import com.http.apibean.AdResp;
import com.http.apibean.SysConf;
import com.p2p.P2pProxy;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.List;
import java.util.Map;

import app.ads.dao.HistoryManager;
import app.ads.entity.HistoryRecord;
import f.ads.AdManager;
import f.ads.ConfigManager;
import support.base.utils.common.DeviceIdUtils;

public class HomeTest extends AppTest {

    private static final Gson GSON = new Gson();
    /**
     * The current Home's controller, kept so close can pause, stop and destroy it.
     */
    private ActivityController<HomeActivity> ctl;

    @After
    public void close() {
        // Only a live activity is torn down, so close is harmless when called twice; home also
        // calls it before building the next Home.
        if (ctl != null && !ctl.get().isDestroyed()) ctl.pause().stop().destroy();
    }

    /** Launches Home with the switch "open" on and SysConf's hide_share, as the start screen leaves them. */
    private HomeActivity home(String open, String hideShare) {
        // The switch list has a single entry with status 1; tests pass "none" when they want no
        // feature turned on.
        ConfigManager.instance.saveSwitches(GSON.fromJson("[{key:'" + open + "',status:1}]",
                new TypeToken<List<SwitchApi.Bean>>() {}.getType()));
        BaseApplication.getInstance().setSysConf(GSON.fromJson("{hide_share:'" + hideShare + "'}", SysConf.class));
        // stat matches records by device id, so the header must carry the same id that
        // DeviceIdUtils keeps.
        EasyConfig.getInstance().addHeader("Device-Id", DeviceIdUtils.getDeviceId());
        // Only one Home is alive at a time, so an earlier one from the same test is torn down
        // first.
        close();
        ctl = Robolectric.buildActivity(HomeActivity.class).setup();
        return ctl.get();
    }

    private static String tabs(HomeActivity a) {
        StringBuilder s = new StringBuilder();
        for (View t : new View[]{a.xglotab1, a.xglotab2, a.xglotab3, a.xglotab4, a.xglotab5}) {
            // Only visible tabs are counted; in audit mode, for example, the result is "快看* 推广
            // 我的", three tabs with the first selected.
            if (t.getVisibility() == View.VISIBLE) s.append(textIn(t)).append(t.isSelected() ? "* " : " ");
        }
        return s.toString().trim();
    }

    private static String frags(HomeActivity a) {
        StringBuilder s = new StringBuilder();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The fragment that is not hidden is the one shown, and it gets the "*".
            s.append(f.getClass().getSimpleName()).append(f.isHidden() ? " " : "* ");
        }
        return s.toString().trim();
    }

    private static boolean stat(String tag, int event) {
        // The loop locks the list, because server threads add to it while the test reads it.
        synchronized (server.stats) {
            for (Map<String, Object> m : server.stats) {
                // event_type must equal the boxed int and device_id must be this install's id, so
                // records from other devices or of other types do not match.
                if (tag.equals(m.get("tag_id")) && m.get("event_type").equals(event)
                        && DeviceIdUtils.getDeviceId().equals(m.get("device_id"))) return true;
            }
        }
        return false;
    }

    private static void saveHistory(int id, String name, long progress) {
        HistoryRecord r = new HistoryRecord();
        r.setId(id);
        r.setName(name);
        r.setProgress(progress);
        HistoryManager.getInstance().saveHistory(r);
    }

    /**
     * With the "audit" switch on, Home shows three tabs and three fragments; going to the second
     * tab and back leaves the first fragment shown again.
     */
    @Test
    public void auditGivesThreeTabsWithTikTokFirst() {
        HomeActivity a = home("audit", "1");
        assertEquals("快看* 推广 我的", tabs(a));
        assertEquals("TikTokFg* HomePushFg MineFg", frags(a));
        a.xglotab2.performClick();
        a.xglotab1.performClick();
        assertEquals("TikTokFg* HomePushFg MineFg", frags(a));
    }

    @Test
    public void hideShareGivesFourTabsEndingWithMine() {
        // hide_share "1" drops the share tab, leaving four, and sets ConfigManager.hideShare.
        HomeActivity a = home("none", "1");
        assertEquals("首页* 排行 分类 我的", tabs(a));
        assertEquals("HomeFg* RankFg FilmlibFg MineFg", frags(a));
        assertTrue(ConfigManager.instance.hideShare);
    }

    @Test
    public void defaultGivesFiveTabsWithoutBarOrFreeButton() {
        // hideShare is set first to show that hide_share "0" clears it again.
        ConfigManager.instance.hideShare = true;
        HomeActivity a = home("none", "0");
        assertEquals("首页* 排行 分类 分享 我的", tabs(a));
        assertEquals("HomeFg* RankFg FilmlibFg HomePushFg MineFg", frags(a));
        assertFalse(ConfigManager.instance.hideShare);
        // With no saved history the last-watch bar stays hidden, the "none" switch leaves the free
        // button hidden, and no toast appears.
        assertEquals(View.GONE, a.rlLastWatch.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btnFree).getVisibility());
        assertNull(lastToast());
    }

    @Test
    public void tapAndEventsSwitchTabs() {
        HomeActivity a = home("none", "0");
        a.xglotab3.performClick();
        // A second tap on the selected tab keeps the same selection.
        a.xglotab3.performClick();
        assertEquals("首页 排行 分类* 分享 我的", tabs(a));
        assertEquals("HomeFg RankFg FilmlibFg* HomePushFg MineFg", frags(a));
        EventBus.getDefault().post(new HomeTabEvent(HomeTabEvent.Companion.getTAB_MINE()));
        assertEquals("首页 排行 分类 分享 我的*", tabs(a));
        assertEquals("HomeFg RankFg FilmlibFg HomePushFg MineFg*", frags(a));
        // The red dot is the second child of the mine tab's first child.
        View dot = ((ViewGroup) a.xglotab5.getChildAt(0)).getChildAt(1);
        EventBus.getDefault().post(new MineRedDot(true));
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    @Test
    public void lastWatchBarContinuesClosesAndHides() {
        // 65,000 ms of progress is 1 minute 5 seconds, which the bar shows as "01:05".
        saveHistory(7, "欢乐周末", 65_000);
        HomeActivity a = home("none", "0");
        assertEquals("上次观看 欢乐周末  01:05", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
        a.findViewById(R.id.tvContinue).performClick();
        Intent i = nextStarted();
        assertEquals(DataActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(7, i.getIntExtra("vod_id", 0));
        // Continuing opens the detail screen with vod_id 7 and leaves the bar in place; after 6 s
        // of looper time the bar hides itself.
        assertEquals(View.VISIBLE, a.rlLastWatch.getVisibility());
        idle(6000);
        assertEquals(View.GONE, a.rlLastWatch.getVisibility());
        // The history is still saved, so a new Home shows the bar again for the close check.
        a = home("none", "0");
        a.findViewById(R.id.ivClose).performClick();
        assertEquals(View.GONE, a.rlLastWatch.getVisibility());
    }

    @Test
    public void p2pStartsAndVerifyReachesIt() {
        // The value is cleared so that only a verify made during this test satisfies the wait.
        P2pProxy.lastVerifyDevice = null;
        home("none", "0");
        // A positive port shows the proxy started while Home launched; the verify with this device
        // id arrives later, hence the real-time wait.
        assertTrue(BaseApplication.getInstance().port > 0);
        assertTrue(waitFor(() -> DeviceIdUtils.getDeviceId().equals(P2pProxy.lastVerifyDevice), 5000));
    }

    @Test
    public void newerVersionShowsUpdateDialog() {
        home("none", "0");
        // The upgrade check is expected after one second of looper time, and the dialog then waits
        // for the server's reply in real time.
        idle(1000);
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        // The update url is the server's upgrade file under its base URL, and tapping update opens
        // it through the VIEW intent that UpdateHelper builds.
        assertEquals(server.getBaseUrl() + "app/update.apk", ConfigManager.instance.getUpdateUrl());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(server.getBaseUrl() + "app/update.apk", nextStarted().getDataString());
    }

    @Test
    public void bannerLoadsTenAfterOneSecondAndEightOnRestart() {
        // The server's ad config has {host} replaced, so ad images load from this server.
        BaseApplication.getInstance().setAdResp(GSON.fromJson(
                server.data.get("ad").toString().replace("{host}", server.getBaseUrl()), AdResp.class));
        // Marking the manager initialized lets the banner path run without SDK init.
        AdManager.instance.initialized = true;
        HomeActivity a = home("none", "0");
        // The container is empty right after setup, because position 10 loads one second later.
        assertEquals(0, a.flAdContainer.getChildCount());
        idle(1000);
        ImageView img = (ImageView) a.flAdContainer.getChildAt(0);
        assertTrue(waitFor(() -> img.getDrawable() != null && stat("t10", 1), 5000));
        // Restarting the activity loads position 8, whose view has a close control described as
        // "close" at child 1.
        ctl.pause().stop().restart().resume();
        assertTrue(waitFor(() -> stat("t8", 1), 5000));
        assertEquals("close", ((ViewGroup) a.flAdContainer.getChildAt(0)).getChildAt(1).getContentDescription());
    }

    @Test
    public void freeButtonOpensAllFree() {
        // Switch "14" turns on the free button.
        HomeActivity a = home("14", "0");
        a.findViewById(R.id.btnFree).performClick();
        assertEquals(AllFreeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backTwiceExits() {
        HomeActivity a = home("none", "0");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows a toast; a second press finishes Home.
        a.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void lostNetworkToasts() {
        HomeActivity a = home("none", "0");
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        // With the default active network the broadcast shows no toast; after the network is
        // cleared, the same broadcast shows str_network_bad.
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertNull(lastToast());
        shadowOf(cm).setActiveNetworkInfo(null);
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(a.getString(R.string.str_network_bad), lastToast());
    }

    @Test
    public void vpnToastsOnStart() {
        ConnectivityManager cm = BaseApplication.getInstance().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // The active network reports a VPN transport before Home starts, so Home's start check
        // shows a toast.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        home("none", "0");
        assertEquals("网络异常，请检查网络且不要开启VPN模式", lastToast());
    }

    @Test
    public void homeSearchEntryAndHotWords() throws Exception {
        HomeActivity a = home("none", "0");
        a.findViewById(R.id.tvSearchEntry).performClick();
        Intent i = nextStarted();
        assertEquals(SearchvodActivity.class.getName(), i.getComponent().getClassName());
        // Hot words arrive over the network and are cached through DataCache; three are expected
        // before the search screen is launched from the same intent.
        assertTrue(waitFor(() -> f.ads.DataCache.readList(a, com.http.api.WordsRecommendApi.Bean.class).size() == 3, 5000));
        SearchvodActivity s = (SearchvodActivity) launch(i);
        // The search screen reads the cached words, and the first one is titled "山海情缘".
        assertEquals("山海情缘", s.hotSearchAdapter.getData().get(0).getTitle());
    }

    @Test
    public void mineEntriesOpenSettingAndPromotion() {
        HomeActivity a = home("none", "0");
        // The setting and promotion entries are on the mine tab, so that tab is selected first.
        a.xglotab5.performClick();
        a.findViewById(R.id.tvSetting).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        a.findViewById(R.id.tvPromotion).performClick();
        assertEquals(PromotionRecordActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // Rules the jobs rest on

    @Test
    public void sameVersionShowsNoUpdateDialog() {
        // A version_code of 1 should count as the same version, so no prompt appears; the finally
        // puts back 2, which newerVersionShowsUpdateDialog relies on.
        server.data.getAsJsonObject("upgrade").addProperty("version_code", 1);
        try {
            home("none", "0");
            idle(1000);
            // A fixed 1.5 s of real time gives a late reply the chance to show a dialog before the
            // check.
            waitFor(() -> false, 1500);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            server.data.getAsJsonObject("upgrade").addProperty("version_code", 2);
        }
    }

    @Test
    public void lastWatchShowsNewestSaveWithHours() {
        saveHistory(7, "欢乐周末", 65_000);
        // This record, saved later, is the one shown: 3,665,000 ms is 1 h 1 min 5 s, so the hours
        // appear in "01:01:05".
        saveHistory(4, "山海情缘", 3_665_000);
        HomeActivity a = home("none", "0");
        assertEquals("上次观看 山海情缘  01:01:05", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void p2pNotRestartedWhilePortKnown() {
        // The port is already known before Home starts, so Home must not start the proxy again,
        // and no verify with this device id may arrive within 1 s.
        BaseApplication.getInstance().port = P2pProxy.start("");
        P2pProxy.lastVerifyDevice = null;
        home("none", "0");
        waitFor(() -> false, 1000);
        assertNotEquals(DeviceIdUtils.getDeviceId(), P2pProxy.lastVerifyDevice);
    }
}
