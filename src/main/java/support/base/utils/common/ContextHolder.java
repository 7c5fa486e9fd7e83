/*
 * Keeps the Application and a list of live activities, oldest first, filled by the lifecycle
 * callbacks that register installs; getTopActivity, getActivities and finishAll all read that
 * list. The callbacks share a started counter and a background flag. When the last started
 * activity stops for real, background turns true. The next onActivityStarted that lifts the count
 * from zero then sends any activity other than StartActivity through StartActivity.invoke.
 * register must run before any other call, because getContext returns null until then.
 */
package support.base.utils.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import androidx.lifecycle.StartActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Application context and the live activities, oldest first, kept by lifecycle callbacks. Coming
 * back to the foreground after every activity stopped is a hot launch: StartActivity shows its splash.
 */
public final class ContextHolder {

    private static Application app;
    private static final List<Activity> ACTIVITIES = new ArrayList<>();
    private static int started;
    private static boolean background;

    public static void register(Application application) {
        app = application;
        // Clearing the list and the counters lets register run again for a new Application without
        // keeping activities from the old one.
        ACTIVITIES.clear();
        started = 0;
        background = false;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { ACTIVITIES.add(activity); }
            @Override public void onActivityStarted(Activity activity) {
                if (started++ == 0 && background && !(activity instanceof StartActivity)) StartActivity.invoke(activity);
            }
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {
                // A stop caused by rotation or another configuration change leaves background
                // false, so the recreated activity does not start StartActivity.
                if (--started == 0) background = !activity.isChangingConfigurations();
            }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) { ACTIVITIES.remove(activity); }
        });
    }

    public static Context getContext() {
        return app;
    }

    public static Activity getTopActivity() {
        // Returns null when no activity is alive; otherwise the last one added, which is the
        // newest created.
        return ACTIVITIES.isEmpty() ? null : ACTIVITIES.get(ACTIVITIES.size() - 1);
    }

    public static List<Activity> getActivities() {
        // Returns a copy, so finishAll can loop over it while onActivityDestroyed removes entries
        // from the live list.
        return new ArrayList<>(ACTIVITIES);
    }

    public static void finishAll() {
        for (Activity activity : getActivities()) {
            activity.finish();
        }
    }

    public static void exitApp() {
        finishAll();
        Process.killProcess(Process.myPid());
    }
}
