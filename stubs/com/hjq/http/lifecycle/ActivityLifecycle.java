// Stands in for the EasyHttp library's ActivityLifecycle: a LifecycleOwner that follows one activity.
package com.hjq.http.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public final class ActivityLifecycle implements LifecycleOwner, Application.ActivityLifecycleCallbacks {

    private final LifecycleRegistry registry = new LifecycleRegistry(this);
    private final Activity activity;

    public ActivityLifecycle(Activity activity) {
        this.activity = activity;
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        if (activity.isDestroyed()) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        } else {
            activity.getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    private void on(Activity a, Lifecycle.Event event) {
        if (a == activity) registry.handleLifecycleEvent(event);
    }

    @Override public void onActivityCreated(Activity a, Bundle state) {}
    @Override public void onActivityStarted(Activity a) { on(a, Lifecycle.Event.ON_START); }
    @Override public void onActivityResumed(Activity a) { on(a, Lifecycle.Event.ON_RESUME); }
    @Override public void onActivityPaused(Activity a) { on(a, Lifecycle.Event.ON_PAUSE); }
    @Override public void onActivityStopped(Activity a) { on(a, Lifecycle.Event.ON_STOP); }
    @Override public void onActivitySaveInstanceState(Activity a, Bundle state) {}

    @Override
    public void onActivityDestroyed(Activity a) {
        on(a, Lifecycle.Event.ON_DESTROY);
        if (a == activity) a.getApplication().unregisterActivityLifecycleCallbacks(this);
    }
}
