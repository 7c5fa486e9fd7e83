/*
 * Runs the ad manager under Robolectric. Each test calls host to build a host activity and a
 * container and to set an ad response, where "pos:sdk[:placement]" entries replace single
 * positions. It then drives AdManager and checks with has for the records it expects. A record is
 * a prefix, the position, an event type and a message, for example "x9:3:4001---placement id is
 * empty". reward turns the asynchronous reward callback into a return value, and onResumePlay
 * counts resume events while a test is registered on EventBus.
 */
package com.tiantiandouzaiji;

import static com.tiantiandouzaiji.LaunchTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.HomeActivity;
import androidx.lifecycle.*;

import com.anythink.core.api.ATSDK;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.event.OnResumePlay;
import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.http.apibean.*;
import com.moqi.sdk.MQSDK;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;

import f.ads.*;
import support.PrefKeys;

public class AdsTest extends AppTest {

    /**
     * This is the process-wide AdManager; AppTest clears its initialized flag, lastRewardTime and
     * cached ads before each test.
     */
    AdManager ads = AdManager.instance;
    ParentActivity p;
    FrameLayout f;
    /**
     * result holds the last reward answer and is -1 until one arrives; resumed counts OnResumePlay
     * events.
     */
    int result, resumed;

    // A ParentActivity on top and a container, with the server's config plus "pos:sdk[:placement]" ads.
    void host(boolean init, String... extra) {
        app().setAdResp(LaunchTest.ads(extra));
        app().setSysConf(new Gson().fromJson(server.data.get("sys_conf"), SysConf.class));
        // Without init the SDKs stay uninitialized, which lets tests reach the before-init paths.
        if (init) ads.initAdSdks();
        // setup creates, starts and resumes the activity. The container is never put into its
        // layout; ads only become its children.
        p = Robolectric.buildActivity(ParentActivity.class).setup().get();
        f = new FrameLayout(p);
    }

    AdResp.AdBean bean(String pos) {
        return ConfigManager.instance.getAdBean(pos);
    }

    int reward(String pos) {
        // -1 means no answer yet. The wait ends on any value of 0 or more, and after 3 s with no
        // answer the method returns -1. Tests expect 1 for a reward, 0 for a failed load and -1
        // for a refused tap.
        result = -1;
        ads.showRewardAd(p, bean(pos), pos, r -> result = r);
        waitFor(() -> result >= 0, 3000);
        return result;
    }

    @Subscribe
    public void onResumePlay(OnResumePlay e) {
        resumed++;
    }

    @Test
    public void reporting() {
        host(false);
        // These three reports are expected as "t1:0:", "t1:2:" and "t1:3:404---x", since
        // joinErrors puts "---" between the code and the message.
        ads.reportAdDefault(bean("1"));
        ads.reportAdEvent(bean("1"), 2);
        ads.reportAdEventWithMessage(bean("1"), 3, ads.joinErrors(404, "x"));
        Robolectric.buildActivity(Activity.class).setup();
        // A null code leaves only the message ("t6:3:y"), and a null message leaves only the code
        // ("t6:3:500").
        ads.reportAdEventWithMessage(bean("6"), 3, ads.joinErrors(null, "y"));
        ads.reportAdEventWithMessage(bean("6"), 3, ads.joinErrors(500, null));
        assertTrue(has("t1:0:") && has("t1:2:") && has("t1:3:404---x") && has("t6:3:y") && has("t6:3:500"));
    }

    @Test
    public void initAdSdksOnALaterLaunch() {
        host(false);
        // Before init, a banner load adds nothing to the container.
        ads.loadBanner(p, f, "10");
        assertEquals(0, f.getChildCount());
        // Clearing both app ids and the cached ad response means the checks below pass only if
        // splash itself initialized the SDKs and set the ids.
        MQSDK.getInstance().appId = ATSDK.appId = null;
        app().setAdResp(null);
        splash();
        assertTrue(ads.initialized);
        assertEquals("mq10001", MQSDK.getInstance().appId);
        assertEquals("tk20002", ATSDK.appId);
    }

    @Test
    public void ownImageBannerOnHome() {
        host(true);
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home loads its banner after a one-second delay, so the looper clock is moved past it;
        // the image then downloads in real time.
        idle(1000);
        ImageView iv = (ImageView) h.flAdContainer.getChildAt(0);
        assertTrue(waitFor(() -> iv.getDrawable() != null, 5000));
        assertTrue(has("t10:0:") && has("t10:1:"));
        // A click is expected to report event 2 and open WebsiteActivity on the server's promo
        // page.
        iv.performClick();
        assertTrue(has("t10:2:"));
        assertEquals(server.getBaseUrl() + "promo", started(WebsiteActivity.class).getStringExtra("url"));
    }

    @Test
    public void moqiFeedBanner() {
        host(true);
        ads.loadBanner(p, f, "8");
        assertTrue(waitFor(() -> f.getChildCount() == 1, 3000));
        assertTrue(has("t8:0:") && has("t8:1:"));
        // The feed ad view holds the ad at child 0 and a close control at child 1; closing empties
        // the container and sets it to GONE.
        ViewGroup ad = (ViewGroup) f.getChildAt(0);
        ad.getChildAt(0).performClick();
        assertTrue(has("t8:2:"));
        ad.getChildAt(1).performClick();
        assertTrue(f.getChildCount() == 0 && f.getVisibility() == View.GONE);
    }

    @Test
    public void topOnNativeOnlyInANativeAdView() {
        host(true);
        ads.loadBanner(p, f, "6");
        // This waits a fixed 300 ms of real time, because nothing is expected to appear in the
        // plain container.
        waitFor(() -> false, 300);
        assertEquals(0, f.getChildCount());
        // SearchvodActivity loads its own ad into rlAdContainer, which should end up with the ad
        // at child 0 and a close control at child 1.
        ViewGroup v = Robolectric.buildActivity(SearchvodActivity.class).setup().get().rlAdContainer;
        assertTrue(waitFor(() -> v.getChildCount() == 2, 3000));
        assertTrue(has("t6:1:"));
        v.getChildAt(0).performClick();
        assertTrue(has("t6:2:"));
        v.getChildAt(1).performClick();
        assertEquals(0, v.getChildCount());
    }

    @Test
    public void interstitial9ResumesPlayOnClose() {
        // Position 9 is replaced by SDK 3 with placement tk9, so the banner call goes down the
        // interstitial path.
        host(true, "9:3:tk9");
        // The test registers only for its own run and unregisters in finally, because the default
        // EventBus outlives the test and a leftover subscriber would keep counting.
        EventBus.getDefault().register(this);
        try {
            ads.loadBanner(p, f, "9");
            assertTrue(waitFor(() -> resumed == 1, 3000));
            assertTrue(has("x9:1:") && has("x9:4:"));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void interstitialFailureResumesPlayAndLaterCallsLoadAgain() {
        // Position 9 has SDK 3 but no placement, so its load fails with code 4001, and play must
        // still resume.
        host(true, "9:3:", "11:3:tk11");
        EventBus.getDefault().register(this);
        try {
            ads.loadBanner(p, f, "9");
            assertTrue(waitFor(() -> resumed == 1, 3000));
            assertTrue(has("x9:3:4001---placement id is empty"));
            // resumed rising to 2 and then to 3 shows that each call on position 11 ends in its
            // own resume, including a call made after an earlier one finished.
            ads.loadBanner(p, f, "11");
            assertTrue(waitFor(() -> resumed == 2, 3000));
            ads.loadBanner(p, f, "11");
            assertTrue(waitFor(() -> resumed == 3, 3000));
            assertTrue(has("x11:4:"));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void topOnRewardAnswersEachCall() {
        host(true, "14:3:tk14", "3:3:tk3");
        assertEquals(1, reward("14"));
        // Resetting lastRewardTime skips the two-second gap between taps that
        // rewardBeforeInitThenUnknownSdkThenTapWithin2s checks.
        ads.lastRewardTime = 0L;
        assertEquals(1, reward("3"));
        // A reward at position 3 is expected to set the download count to 3.
        assertEquals(3, sp().getInt(PrefKeys.VIDEO_DOWNLOAD_COUNT, 0));
        assertTrue(has("x3:4:"));
        // A video cached before the tap is shown for this call, and the wait dialog closes.
        ads.rewardVideoAd.setAdListener((ATRewardVideoExListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ATRewardVideoExListener.class}, (o, m, a) -> null));
        // The proxy listener returns nothing for every callback, so this load only fills the
        // cache; idle(0) runs whatever the load posted without moving the clock.
        ads.rewardVideoAd.load();
        idle(0);
        ads.lastRewardTime = 0L;
        // The count is set to 0 first, so the 3 checked below can only come from this reward.
        sp().putInt(PrefKeys.VIDEO_DOWNLOAD_COUNT, 0);
        assertEquals(1, reward("3"));
        assertEquals(3, sp().getInt(PrefKeys.VIDEO_DOWNLOAD_COUNT, 0));
        assertFalse(p.isShowDialog());
    }

    @Test
    public void rewardBeforeInitThenUnknownSdkThenTapWithin2s() {
        // Position 2 gets SDK 9, which the manager does not know, and the SDKs are not initialized
        // yet.
        host(false, "2:9");
        // Before init the tap gets no answer within 3 s, but it starts init and closes the wait
        // dialog. Once init is done, the unknown SDK still yields 1. A third tap right after,
        // inside two seconds, is refused.
        assertEquals(-1, reward("2"));
        assertTrue(ads.initialized && !p.isShowDialog());
        assertEquals(1, reward("2"));
        assertEquals(-1, reward("2"));
    }

    @Test
    public void moqiReward12ChecksServerTime() {
        host(true, "12:2:mq12");
        // The expiry is expected one hour after now, allowing 5 s for the server-time check.
        long now = System.currentTimeMillis();
        assertEquals(1, reward("12"));
        assertEquals(now + 3600_000, sp().getLong(PrefKeys.VIDEO_SELECTED_EXPIRE), 5000);
        assertTrue(has("x12:1:") && has("x12:4:"));
    }

    @Test
    public void topOnReward14ExtendsUnexpiredSelection() {
        host(true, "14:3:tk14");
        // until is 1,000 s ahead. The reward adds 3,600,000 ms to until rather than to now, so the
        // stored value is exactly until plus one hour.
        long until = System.currentTimeMillis() + 1000_000;
        sp().putLong(PrefKeys.VIDEO_SELECTED_EXPIRE, until);
        assertEquals(1, reward("14"));
        assertEquals(until + 3600_000, sp().getLong(PrefKeys.VIDEO_SELECTED_EXPIRE));
    }

    @Test
    public void reward3RestoresDownloadCount() {
        host(true, "3:2:mq3");
        assertEquals(1, reward("3"));
        assertEquals(3, sp().getInt(PrefKeys.VIDEO_DOWNLOAD_COUNT, 0));
    }

    @Test
    public void failedRewardLoad() {
        host(true, "2:3:");
        // With an empty placement the load fails: the answer is 0, a toast says there is no ad for
        // now, and code 4001 is reported.
        assertEquals(0, reward("2"));
        assertEquals("暂无广告，稍后再试", lastToast());
        assertTrue(has("x2:3:4001---placement id is empty"));
    }

    // Faults in the rules and error paths

    @Test
    public void clockOff10MinutesGivesNoReward() throws Exception {
        host(true, "12:2:mq12");
        // Port 0 takes any free port. The handler serves a systime in seconds that is 600 s, ten
        // minutes, behind the device clock.
        HttpServer clock = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        clock.createContext("/", x -> {
            byte[] b = ("{code:200,data:{systime:" + (System.currentTimeMillis() / 1000 - 600) + "}}").getBytes();
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        clock.start();
        try {
            // Points the HTTP library at this clock server, so the reward's time check reads the
            // shifted time.
            EasyConfig.getInstance().setServer("http://127.0.0.1:" + clock.getAddress().getPort() + "/");
            // The clock mismatch refuses the reward: there is no answer, an alert dialog is shown,
            // and no expiry is stored (0 is the getLong default).
            assertEquals(-1, reward("12"));
            assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(0, sp().getLong(PrefKeys.VIDEO_SELECTED_EXPIRE));
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges.
            clock.stop(0);
        }
    }

    @Test
    public void position8WaitsInsertadHoliday() {
        host(true, "8:3");
        long now = System.currentTimeMillis();
        // A next-interstitial time one minute ahead blocks position 8, so no interstitial is
        // created.
        sp().putLong(PrefKeys.INSERT_AD_NEXT_TIME, now + 60_000);
        ads.loadBanner(p, f, "8");
        assertNull(ads.interstitialAd);
        // Once the time is cleared, the interstitial runs and the next allowed time becomes now
        // plus 300,000 ms (five minutes), within 5 s.
        sp().putLong(PrefKeys.INSERT_AD_NEXT_TIME, 0);
        ads.loadBanner(p, f, "8");
        assertTrue(has("x8:4:"));
        assertEquals(now + 300_000, sp().getLong(PrefKeys.INSERT_AD_NEXT_TIME), 5000);
    }

    @Test
    public void loadWithoutPlacementReportsCodeAndMessage() {
        // Position 7 with SDK 2 and no placement should report code 4001 joined to its message by
        // "---".
        host(true, "7:2:");
        ads.loadBanner(p, f, "7");
        assertTrue(has("x7:3:4001---placement id is empty"));
    }
}
