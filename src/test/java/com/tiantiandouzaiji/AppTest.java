/*
 * Base class for the Robolectric tests. Before each test it starts the API server, empties its
 * stats and resets ConfigManager and AdManager; after each test it waits for pending work to
 * finish. The static helpers idle the paused main looper, either by looper-clock time or until a
 * condition holds in real time. Other helpers read the newest toast's text and follow the
 * activities the app starts.
 */
package com.tiantiandouzaiji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import com.hjq.http.request.PostRequest;
import f.ads.AdManager;
import f.ads.ConfigManager;
import f.ads.HttpUtils;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** Runs the app under Robolectric against the API server stand-in; the singletons start afresh. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Started on the port that the app's api_server setting names. */
    protected static ApiServer server;

    @Before
    public void resetSingletons() {
        // The port is taken from the app's own api_server string, so the app's requests reach this
        // server without any config change.
        server = ApiServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_server)).getPort());
        server.stats.clear();
        ConfigManager.instance.saveSwitches(null);
        ConfigManager.instance.saveUpgradeInfo(null);
        ConfigManager.instance.hideShare = false;
        AdManager.instance.initialized = false;
        AdManager.instance.lastRewardTime = 0L;
        AdManager.instance.interstitialAd = null;
        AdManager.instance.rewardVideoAd = null;
    }

    /** Lets this test's requests end here, so that no reply lands in the next test. */
    @After
    public void finishRequests() throws Exception {
        // Reflection reads each class's static CLIENT field to get both OkHttpClient dispatchers,
        // so calls from the request library and from HttpUtils are both counted.
        Dispatcher[] dispatchers = {dispatcher(PostRequest.class), dispatcher(HttpUtils.class)};
        // The wait ends when the looper has nothing due and no call is running, or after 5 s; its
        // result is ignored, so a slow request cannot fail the test.
        waitFor(() -> shadowOf(Looper.getMainLooper()).isIdle()
                && Arrays.stream(dispatchers).allMatch(d -> d.runningCallsCount() == 0), 5000);
    }

    private static Dispatcher dispatcher(Class<?> owner) throws Exception {
        Field client = owner.getDeclaredField("CLIENT");
        client.setAccessible(true);
        return ((OkHttpClient) client.get(null)).dispatcher();
    }

    /** Idles the main looper until the condition holds, for at most ms of real time. */
    public static boolean waitFor(BooleanSupplier condition, long ms) {
        // Real time, not looper time, bounds the wait, because replies arrive on network threads;
        // each pass idles the looper so that posted callbacks run before the check.
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            // The condition is checked before the deadline, so a condition that holds at the
            // deadline still counts, and a 0 ms wait still idles at least once.
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait and counts as a failure.
                return false;
            }
        }
    }

    /** Runs what the main looper has due within ms of its clock. */
    public static void idle(long ms) {
        // Moves the looper's clock forward by ms and runs what falls due, taking no real time;
        // delayed posts such as Home's one-second banner need this rather than waitFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Text of the newest toast, whose view may be the library's own. */
    public static String lastToast() {
        // Idling first lets a toast that is still posted on the looper be shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // A toast with no view of its own gets its text from the shadow; otherwise the custom view
        // is searched.
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return textIn(toast.getView());
    }

    public static String textIn(View view) {
        // The search is depth-first and returns the first TextView's text, or null when there is
        // none.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textIn(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must be explicit, because the class is loaded from its component's class
        // name.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
