/*
 * Robolectric tests that drive the launch screen through privacy consent, the init request, the
 * fallback after a failed server, the switch fetch, and splash ads from each ad sdk, ending on the
 * home screen. They use the mock server from the base class: server.data feeds responses,
 * server.bodies and server.requests record calls, and server.stats collects ad events. The helpers
 * below seed SpUtils prefs and cached ad configs, then poll for started intents and reported
 * stats. Prefs, ConfigManager and BaseApplication are singletons, so each test first writes the
 * state its launch path reads.
 */
package com.tiantiandouzaiji;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.HomeActivity;
import androidx.lifecycle.ParentActivity;
import androidx.lifecycle.StartActivity;

import com.BaseApplication;
import com.google.gson.*;
import com.hjq.http.EasyConfig;
import com.http.api.SwitchApi;
import com.http.apibean.*;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.Arrays;

import f.ads.*;
import support.PrefKeys;
import support.base.utils.common.*;
import support.ui.PrivacyDialog;

public class LaunchTest extends AppTest {

    static SpUtils sp() {
        return SpUtils.getInstance();
    }

    static BaseApplication app() {
        return BaseApplication.getInstance();
    }

    // The server's ad config with "pos:sdk[:placement]" ads (tag "x" + pos) put first.
    static AdResp ads(String... extra) {
        // Deep copy, so that adding pos_ids and ads here never changes the server config that
        // other tests and the app's own fetch still serve.
        JsonObject ad = server.data.getAsJsonObject("ad").deepCopy();
        JsonArray list = new JsonArray();
        for (String e : extra) {
            // A limit of -1 keeps a trailing empty field: "1:2:" splits into ["1","2",""], so
            // p.length is 3 and position 1 gets an empty placement id.
            String[] p = e.split(":", -1);
            // Lenient JSON with unquoted keys; "1:3" yields {position:'1',sdk_id:3,tag_id:x1}, so
            // every stat from this ad carries tag "x1".
            list.add(new JsonParser().parse("{position:'" + p[0] + "',sdk_id:" + p[1] + ",tag_id:x" + p[0] + "}"));
            // sdk_id counts from 1 in the sdks array, so sdk 2 edits sdks[1]. It is indexed only
            // when a placement is given, so an unknown id such as 9 with no placement never
            // reaches this lookup.
            if (p.length > 2) ad.getAsJsonArray("sdks").get(Integer.parseInt(p[1]) - 1).getAsJsonObject()
                    .getAsJsonObject("pos_ids").addProperty(p[0], p[2]);
        }
        list.addAll(ad.getAsJsonArray("ads"));
        ad.add("ads", list);
        // The served JSON uses a {host} placeholder, which becomes the mock server's base URL
        // before Gson maps it to AdResp.
        return new Gson().fromJson(ad.toString().replace("{host}", server.getBaseUrl()), AdResp.class);
    }

    // Waits for an ad stat "tag:event:message" starting with e.
    static boolean has(String e) {
        // Prefix match, so "t1:1:" matches event 1 for tag t1 with any message. The list is read
        // under its own lock because the server thread keeps adding to it.
        return waitFor(() -> {
            synchronized (server.stats) {
                return server.stats.stream().anyMatch(s -> (s.get("tag_id") + ":" + s.get("event_type") + ":" + s.get("message")).startsWith(e));
            }
        }, 5000);
    }

    /**
     * Drains started intents until one targets class c. Intents for other classes are taken and
     * dropped, and null comes back if none shows up within 5 s.
     */
    static Intent started(Class<?> c) {
        // A one-slot array lets the lambda store the match, since captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i = nextStarted();
            if (i != null && i.getComponent().getClassName().equals(c.getName())) found[0] = i;
            return found[0] != null;
        }, 5000);
        return found[0];
    }

    static boolean switched() {
        // An open SEARCHRANK switch serves as the sign that the switch list has been fetched and
        // applied.
        return waitFor(() -> ConfigManager.instance.isOpen(OpenStatus.SEARCHRANK), 5000);
    }

    static void click(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Runs the callbacks the button posted to the main looper, so the asserts after a click
        // see their effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<StartActivity> launch() {
        return Robolectric.buildActivity(StartActivity.class).setup();
    }

    /**
     * Agreeing to privacy here skips the dialog. Tests pass 1 for the first-run path and 2 for a
     * later launch that shows a splash.
     */
    static ActivityController<StartActivity> start(int launchCount) {
        sp().putBoolean(PrefKeys.privacyAgreed, true);
        sp().putInt(PrefKeys.launchCount, launchCount);
        return launch();
    }

    // A later launch whose splash comes from the ad config an earlier run cached.
    static ActivityController<StartActivity> splash(String... extra) {
        // Writes the config into DataCache, where a launch with count 2 reads it.
        DataCache.saveObject(app(), ads(extra));
        return start(2);
    }

    @Test
    public void privacy() {
        StartActivity first = launch().get();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // With no agreement stored, the first launch shows the privacy dialog.
        assertTrue(d instanceof PrivacyDialog && d.isShowing());
        click(AlertDialog.BUTTON_NEGATIVE);
        // Declining finishes the activity, kills the process and leaves the launch count at 0.
        assertTrue(first.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(0, sp().getInt(PrefKeys.launchCount, 0));
        // With the privacy switch at status 0, the next two launches show no new dialog, so the
        // latest dialog stays d.
        ConfigManager.instance.saveSwitches(Arrays.asList(new Gson().fromJson("[{key:privacy,status:0}]", SwitchApi.Bean[].class)));
        launch();
        launch();
        assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(3, sp().getInt(PrefKeys.launchCount, 0));
        // Clearing both the agreement and the switches brings the dialog back; accepting it stores
        // the agreement.
        sp().putBoolean(PrefKeys.privacyAgreed, false);
        ConfigManager.instance.saveSwitches(null);
        launch();
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(sp().getBoolean(PrefKeys.privacyAgreed, false));
        assertEquals(4, sp().getInt(PrefKeys.launchCount, 0));
    }

    @Test
    public void appInit() {
        // The saved session id and sn must be echoed in the init request body.
        sp().putString(PrefKeys.savedSession, "s1");
        sp().putString(PrefKeys.savedSessionSn, "n1");
        start(1);
        assertTrue(switched());
        JsonObject sent = server.bodies.get("api/app/init");
        assertEquals("s1", sent.get("session_id").getAsString());
        assertEquals("n1", sent.get("session_sn").getAsString());
        // Hosts are expected as base URL plus "?uid=" and the user id the init stored.
        String base = server.getBaseUrl(), uid = "?uid=" + sp().getInt(PrefKeys.userId, 0), token = sp().getString(PrefKeys.userToken);
        assertEquals(DeviceIdUtils.getDeviceId(), EasyConfig.getInstance().getHeaders().get("Device-Id"));
        assertTrue(token.length() > 0 && token.equals(EasyConfig.getInstance().getHeaders().get("token")));
        assertEquals("p2p=on", app().getSysConf().getP2p_config_str());
        assertEquals(300, DataCache.readCache(app(), SysConf.class).getInsertad_holiday());
        assertEquals("p2p=on", sp().getString(PrefKeys.p2pConfig));
        assertEquals(base + "share", sp().getString(PrefKeys.cloudShare));
        assertEquals(base + uid, sp().getString(PrefKeys.hostMain));
        // The backup list joins two hosts with a comma; the second is localhost on the same port.
        assertEquals(base + uid + ",http://localhost:" + server.getPort() + "/" + uid, sp().getString(PrefKeys.hostMainBackup));
        // One launch moves the count from 1 to 2.
        assertEquals(2, sp().getInt(PrefKeys.launchCount, 0));
    }

    @Test
    public void cloudFallbackAfter3s() {
        // Points the client at a path that fails, so init cannot succeed there.
        EasyConfig.getInstance().setServer(server.getBaseUrl() + "down/");
        start(1);
        assertFalse(waitFor(() -> sp().getInt(PrefKeys.userId, 0) > 0, 1000));
        // After 3000 ms of clock time the app switches back to the base server, and the user id
        // then arrives.
        idle(3000);
        assertTrue(waitFor(() -> sp().getInt(PrefKeys.userId, 0) > 0, 5000));
        assertEquals(server.getBaseUrl(), EasyConfig.getInstance().getServer());
    }

    @Test
    public void switchesThenHome() {
        // The first ad is removed from the shared server config, so it is copied here and put back
        // in finally.
        JsonObject ad = server.data.getAsJsonObject("ad").deepCopy();
        server.data.getAsJsonObject("ad").getAsJsonArray("ads").remove(0);
        try {
            start(1);
            assertNotNull(started(HomeActivity.class));
            // All five switches from the server are cached as a list.
            assertEquals(5, DataCache.readList(app(), SwitchApi.Bean.class).size());
            launch();
            assertNotNull(started(HomeActivity.class));
        } finally {
            server.data.add("ad", ad);
        }
    }

    @Test
    public void adConfigCachedForNextSplash() {
        start(1);
        assertTrue(waitFor(() -> DataCache.readCache(app(), AdResp.class) != null, 5000));
        assertEquals("t1", ConfigManager.instance.getAdBean("1").getTag_id());
        // Clears the in-memory config, so the second launch can only use the copy cached by the
        // first.
        app().setAdResp(null);
        // An ImageView in the container means position 1 (tag t1) shows as an image splash.
        assertTrue(start(2).get().flAdContainer.getChildAt(0) instanceof ImageView);
        assertTrue(has("t1:1:"));
    }

    @Test
    public void ownImageSplash() {
        ImageView iv = (ImageView) splash().get().flAdContainer.getChildAt(0);
        assertTrue(waitFor(() -> iv.getDrawable() != null, 5000));
        // Events 0 and 1 are reported for t1 once the image loads.
        assertTrue(has("t1:0:") && has("t1:1:"));
        iv.performClick();
        // A click reports event 2 and starts a screen with the promo url.
        assertTrue(has("t1:2:"));
        assertEquals(server.getBaseUrl() + "promo", nextStarted().getStringExtra("url"));
        // Home is started only after 3000 ms in all: nothing at 2500, home after 500 more.
        idle(2500);
        assertNull(nextStarted());
        idle(500);
        assertNotNull(started(HomeActivity.class));
    }

    @Test
    public void moqiSplash() {
        // Position 1 is served by sdk 2, so home opens and tag x1 reports events 1 and 4.
        StartActivity a = splash("1:2").get();
        assertNotNull(started(HomeActivity.class));
        assertTrue(has("x1:1:") && has("x1:4:"));
        ((ViewGroup) a.flAdContainer.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(has("x1:2:"));
    }

    @Test
    public void topOnSplash() {
        // Same flow with sdk 3; its splash view sits directly in the container, while sdk 2's is
        // one level deeper.
        StartActivity a = splash("1:3").get();
        assertNotNull(started(HomeActivity.class));
        assertTrue(has("x1:1:"));
        a.flAdContainer.getChildAt(0).performClick();
        assertTrue(has("x1:2:"));
    }

    @Test
    public void unknownSplashSdkGoesHome() {
        // sdk 9 is not in the sdks list; event 0 is reported for x1 and launching moves on.
        splash("1:9");
        assertNotNull(nextStarted());
        assertTrue(has("x1:0:"));
    }

    @Test
    public void homeAfter10s() {
        // The config is in memory and no splash is cached, so nothing starts before the 10 s cap:
        // none at 9500 ms, home at 10000 ms.
        app().setAdResp(ads());
        start(2);
        assertTrue(switched());
        idle(9500);
        assertNull(nextStarted());
        idle(500);
        assertNotNull(started(HomeActivity.class));
    }

    @Test
    public void hotLaunch() throws Exception {
        app().setAdResp(ads());
        sp().putBoolean(PrefKeys.privacyAgreed, true);
        // Started from another activity with privacy agreed, StartActivity runs as a hot launch.
        StartActivity.invoke(Robolectric.buildActivity(ParentActivity.class).setup().get());
        StartActivity a = (StartActivity) launch(nextStarted());
        assertTrue(a.flAdContainer.getChildAt(0) instanceof ImageView);
        assertTrue(has("t1:1:"));
        idle(3000);
        assertNotNull(started(HomeActivity.class));
        // A hot launch leaves the launch count at 0 and never caches SysConf.
        assertEquals(0, sp().getInt(PrefKeys.launchCount, 0));
        assertNull(DataCache.readCache(app(), SysConf.class));
    }

    @Test
    public void hotLaunchOnReturnFromBackground() throws Exception {
        ActivityController<StartActivity> s = start(1);
        // Home is built from the intent the splash started, so it is the app's real next screen.
        ActivityController<HomeActivity> h = Robolectric.buildActivity(HomeActivity.class, started(HomeActivity.class)).setup();
        assertTrue(waitFor(() -> DataCache.readCache(app(), AdResp.class) != null, 5000));
        s.pause().stop();
        // Home going to the background and coming back starts StartActivity with the hotLaunch
        // extra.
        h.pause().stop().restart().resume();
        Intent hot = started(StartActivity.class);
        assertTrue(hot.getBooleanExtra("hotLaunch", false));
        long inits = server.requests.stream().filter("api/app/init"::equals).count();
        assertTrue(launch(hot) instanceof StartActivity && has("t1:1:"));
        idle(3000);
        Intent home = started(HomeActivity.class);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app().getPackageManager().getActivityInfo(home.getComponent(), 0).launchMode);
        assertFalse(waitFor(() -> server.requests.stream().filter("api/app/init"::equals).count() > inits, 1000));
    }

    // Faults in the rules and error paths

    @Test
    public void pauseDropsTheTimeoutAndAReturnGoesHome() {
        app().setAdResp(ads());
        ActivityController<StartActivity> c = start(2);
        assertTrue(switched());
        // A pause drops the 10 s timeout: after 11000 ms nothing has started.
        c.pause();
        idle(11000);
        assertNull(nextStarted());
        // Resuming after the pause goes home at once.
        c.stop().restart().resume();
        assertNotNull(started(HomeActivity.class));
        // Back from home, the splash stays.
        c.pause().stop().restart().resume();
        idle(11000);
        assertNull(nextStarted());
    }

    @Test
    public void splashLoadFailuresReportCodeAndMessageThenHome() {
        // For sdk 2 and 3, an empty placement id ("1:2:") makes the load fail with event 3, code
        // 4001 and a message, then home opens.
        for (String sdk : new String[]{"2", "3"}) {
            ActivityController<StartActivity> c = splash("1:" + sdk + ":");
            assertNotNull(started(HomeActivity.class));
            assertTrue(has("x1:3:4001---placement id is empty"));
            // Destroying the activity and clearing stats keeps the first pass's events from
            // matching in the second.
            c.destroy();
            server.stats.clear();
        }
    }
}
