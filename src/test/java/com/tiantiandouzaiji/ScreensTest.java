/*
 * Robolectric tests for the settings, promotion records, image viewer, offline player and website
 * screens. They reuse SearchTest's static helpers (start, list, text, texts, GSON) and the mock
 * server from the base class. The Player shadow keeps playback params so speed changes on the
 * video view can be read back. offline() and pause() share the static played controller: the first
 * builds an OfflineActivity, the second pauses it and reads the history it saved.
 */
package com.tiantiandouzaiji;

import static com.tiantiandouzaiji.SearchTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.media.*;
import android.net.*;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;
import androidx.fragment.*;
import androidx.lifecycle.*;
import com.BaseApplication;
import com.google.gson.JsonArray;
import com.http.api.*;
import com.http.apibean.*;
import com.other.xgltable.XgloVideoDownloadEntity;
import com.widget.MineVideoController;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import java.io.File;
import java.net.URLEncoder;
import f.ads.*;
import support.PrefKeys;
import support.base.utils.common.SpUtils;
import xyz.doikki.videoplayer.player.VideoView;

@Config(shadows = ScreensTest.Player.class)
public class ScreensTest extends AppTest {

    /**
     * Holds the last PlaybackParams it was given, starting at speed 1, so speed reads return what
     * was set.
     */
    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        PlaybackParams params = new PlaybackParams().setSpeed(1f);

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams p) {
            params = p;
        }
    }

    /**
     * Depth-first, preorder search from v itself; returns the first view of type c, or null when
     * the tree has none.
     */
    static <T> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), c);
            if (t != null) return t;
        }
        return null;
    }

    static Activity host() {
        return start(Activity.class);
    }

    static String go(View v) {
        v.performClick();
        Intent i = nextStarted();
        // The regex strips everything up to the last dot, giving for example "WebsiteActivity
        // <url>", or "ArchivingActivity null" when the intent has no url extra.
        return i.getComponent().getClassName().replaceAll(".*\\.", "") + " " + i.getStringExtra("url");
    }

    static void network(NetworkInfo info) {
        // null leaves the device with no active network.
        shadowOf((ConnectivityManager) host().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    static SettingActivity settings(String beian, int privacy) {
        // Rewrites the raw SysConf JSON, swapping the value after a key ending in "an" from "1" to
        // the given one; privacy sets the status of the privacy switch. Both are read when
        // SettingActivity starts.
        BaseApplication.getInstance().setSysConf(GSON.fromJson(server.data.get("sys_conf").toString().replace("an\":\"1", "an\":\"" + beian), SysConf.class));
        ConfigManager.instance.saveSwitches(list("[{key:'privacy',status:" + privacy + "}]", SwitchApi.Bean.class));
        return start(SettingActivity.class);
    }

    @Test
    public void settingsRows() {
        UpgrageApi.Bean up = GSON.fromJson(server.data.get("upgrade"), UpgrageApi.Bean.class);
        // Saved upgrade info makes the check row offer an update.
        ConfigManager.instance.saveUpgradeInfo(up);
        SettingActivity a = settings("1", 1);
        assertEquals("1.0.0", a.tvVersionName.getText().toString());
        a.findViewById(R.id.rlCheck).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // Confirming the dialog opens the upgrade url as the intent's data.
        assertEquals(up.getUrl(), nextStarted().getDataString());
        File hc = new File(a.getExternalFilesDir(""), "_hc"), old = new File(hc, "v.ts"), cache = new File(a.getCacheDir(), "c");
        assertTrue(old.mkdirs() && cache.mkdir());
        a.findViewById(R.id.rlClear).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tvSure).performClick();
        assertFalse(old.exists() || cache.exists() || d.isShowing());
        // Clearing deletes the contents of _hc and the cache dir but keeps the _hc dir itself.
        assertTrue(hc.isDirectory());
        assertEquals("缓存清理成功", lastToast());
        assertEquals("WebsiteActivity " + a.getString(R.string.agreement_url), go(a.rlProtocol));
        assertEquals("WebsiteActivity " + a.getString(R.string.privacy_url), go(a.rlPrivate));
        assertEquals("ArchivingActivity null", go(a.rlBeian));
        idle(3000);
        // Four taps 1100 ms apart leave the last toast unchanged, while one more tap right after
        // the fourth shows the channel toast.
        for (int i = 0; i < 4; i++) {
            idle(1100);
            a.findViewById(R.id.rlLook).performClick();
        }
        assertEquals("缓存清理成功", lastToast());
        a.findViewById(R.id.rlLook).performClick();
        assertTrue(lastToast().endsWith("渠道号为：official"));
        assertEquals("StartActivity null", go(a.findViewById(R.id.layoutRestart)));
    }

    @Test
    public void settingsClosedRowsNoUpdate() {
        SettingActivity a = settings("0", 0);
        // GONE is 8, INVISIBLE is 4 and VISIBLE is 0, so the bitwise AND is 8 only when all three
        // rows are GONE.
        assertEquals(View.GONE, a.rlProtocol.getVisibility() & a.rlPrivate.getVisibility() & a.rlBeian.getVisibility());
        a.findViewById(R.id.rlCheck).performClick();
        // No upgrade info is saved in this test, so the check only shows a toast.
        assertEquals("已是最新版本", lastToast());
    }

    @Test
    public void promotionRecordsOrEmpty() {
        SpUtils.getInstance().putBoolean(PrefKeys.privacyAgreed, true);
        // A real launch fills in the user token and id that the invite request and record use.
        start(StartActivity.class);
        assertTrue(waitFor(() -> !SpUtils.getInstance().getString(PrefKeys.userToken).isEmpty(), 5000));
        JsonArray old = server.data.getAsJsonArray("invites");
        try {
            // One invite for the current user; {host} is left in the pic url for the app to
            // resolve.
            server.data.add("invites", GSON.fromJson("[{user_id:" + SpUtils.getInstance().getInt(PrefKeys.userId, 0)
                    + ",nickname:'用户9',create_time:'06-01',pic:'{host}img/u9.png'}]", JsonArray.class));
            PromotionRecordActivity a = start(PromotionRecordActivity.class);
            assertTrue(waitFor(() -> a.tvEmpty.getVisibility() == View.GONE, 3000));
            assertEquals("用户9", texts(a.recyclerView, R.id.tvId));
            assertEquals("06-01", texts(a.recyclerView, R.id.tvTime));
            assertTrue(waitFor(() -> ((ImageView) a.findViewById(R.id.ivHead)).getDrawable() != null, 3000));
            server.data.add("invites", new JsonArray());
            PromotionRecordActivity b = start(PromotionRecordActivity.class);
            // Waits for the loading dialog to close, so the empty view is checked after the empty
            // list has arrived.
            assertTrue(waitFor(() -> !b.isShowDialog(), 3000));
            assertEquals(View.VISIBLE, b.tvEmpty.getVisibility());
        } finally {
            server.data.add("invites", old);
        }
    }

    @Test
    public void imageShowsAndBackFinishes() throws Exception {
        ImageActivity.invoke(host(), server.getBaseUrl() + "img/p.png");
        Activity a = launch(nextStarted());
        assertTrue(waitFor(() -> ((ImageView) a.findViewById(R.id.xglo_photo_view)).getDrawable() != null, 3000));
        a.findViewById(R.id.xgloivBack).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * The controller from the last offline() call, which pause() pauses.
     */
    static ActivityController<OfflineActivity> played;

    static VideoView offline(String entity, String url, int ms) {
        network(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // Gives the shadow player a 60000 ms clip for this url; without it the player has nothing
        // to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        OfflineActivity.invoke(host(), GSON.fromJson(entity, XgloVideoDownloadEntity.class));
        played = Robolectric.buildActivity(OfflineActivity.class, nextStarted()).setup();
        VideoView v = find(played.get().getWindow().getDecorView(), VideoView.class);
        // Idles before and after the seek, so prepare finishes before seeking and the seek
        // finishes before the test reads the position.
        idle(0);
        v.seekTo(ms);
        idle(0);
        return v;
    }

    static LastWatchVideo pause() {
        played.pause();
        return DataCache.readCache(played.get(), LastWatchVideo.class);
    }

    @Test
    public void offlinePlaysWithControlsAndHistory() throws Exception {
        String orig = server.getBaseUrl() + "img/v.png?a=1&b=2";
        // Starting the P2P sdk sets the local port the proxied url is built on.
        ConfigManager.instance.startP2pSdk();
        // For videoType 2 with orginal_url, the player gets a local m3u8 url with the original
        // url-encoded as src; the media info is registered for that url.
        String proxied = "http://127.0.0.1:" + BaseApplication.getInstance().port + "/resource.m3u8?src=" + URLEncoder.encode(orig, "UTF-8");
        VideoView v = offline("{id:7,videoType:2,name:'剧',complete_name:'剧 第2集',orginal_url:'" + orig + "'}", proxied, 10000);
        View d = v.getRootView();
        assertEquals("剧 第2集", text(d, R.id.title));
        d.findViewById(R.id.ivFastForward).performClick();
        idle(0);
        // Fast forward adds 15000 ms: 10000 becomes 25000.
        assertEquals(25000, v.getCurrentPosition());
        d.findViewById(R.id.tvSpeed).performClick();
        ((ViewGroup) shadowOf(BaseApplication.getInstance()).getLatestPopupWindow().getContentView()).getChildAt(3).performClick();
        assertEquals("1.5X 1.5", text(d, R.id.tvSpeed) + " " + v.getSpeed());
        MineVideoController mc = find(d, MineVideoController.class);
        // A long press holds speed at 2.5 until the touch is released, which restores 1.5.
        mc.onLongPress(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(2.5f, v.getSpeed(), 0);
        mc.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(1.5f, v.getSpeed(), 0);
        d.findViewById(R.id.fullscreen).performClick();
        assertFalse(v.isFullScreen());
        d.findViewById(R.id.fullscreen).performClick();
        assertTrue(v.isFullScreen());
        LastWatchVideo h = pause();
        // Pausing saves complete_name, id and the current position as the last watched video.
        assertEquals("剧 第2集 7 " + v.getCurrentPosition(), h.getName() + " " + h.getVodId() + " " + h.getWatchTime());
        d.findViewById(R.id.back).performClick();
        assertTrue(played.get().isFinishing());
    }

    @Test
    public void offlineEndNameAndZeroRules() {
        String url = server.getBaseUrl() + "img/m.png";
        VideoView v = offline("{id:8,videoType:1,name:'影',complete_name:'影 全片',url:'" + url + "'}", url, 45000);
        v.getRootView().findViewById(R.id.ivFastForward).performClick();
        idle(0);
        // At 45000 ms in the 60000 ms clip, fast forward leaves the position at 45000.
        assertEquals(45000, v.getCurrentPosition());
        // For this videoType the history keeps name, not complete_name.
        assertEquals("影", pause().getName());
        offline("{id:9,videoType:3,name:'综',url:'" + url + "'}", url, 0);
        // Pausing at position 0 saves nothing, so the history still holds the previous entry.
        assertEquals("影", pause().getName());
    }

    @Test
    public void websitePackDialogAndOfflineToast() throws Exception {
        // tpl_name sets the title, and url is loaded into the page's WebView.
        Intent i = new Intent(host(), WebsiteActivity.class).putExtra("tpl_name", "用户协议").putExtra("url", server.getBaseUrl() + "a.html");
        WebsiteActivity w = (WebsiteActivity) launch(i);
        View d = w.getWindow().getDecorView();
        assertEquals("用户协议", text(d, R.id.tvTitle));
        assertEquals(server.getBaseUrl() + "a.html", shadowOf(find(d, WebView.class)).getLastLoadedUrl());
        w.showDialog();
        assertTrue(w.isShowDialog());
        w.hideDialog();
        assertFalse(w.isShowDialog());
        // Hosts HomeFg in a container activity, found by its search entry view.
        w.startContainerActivity(com.fragment.HomeFg.class.getName(), null);
        assertNotNull(launch(nextStarted()).findViewById(R.id.tvSearchEntry));
        network(null);
        // With no network, opening the page again shows the bad-network toast.
        launch(i);
        assertEquals(w.getString(R.string.str_network_bad), lastToast());
    }
}
