/*
 * Keeps a weak reference to whichever activity resumed most recently, so code without an activity
 * of its own, such as dialog building, can find one. register hooks the singleton into an
 * application's lifecycle callbacks. onActivityResumed sets the reference and onActivityDestroyed
 * clears it; the other callbacks do nothing.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Tracks the activity that resumed last, through lifecycle callbacks registered by the SDK's init.
 */
public class UnionActivityUtils implements Application.ActivityLifecycleCallbacks {
    private static final UnionActivityUtils instance = new UnionActivityUtils();
    private Application application;
    /**
     * Weak so that this singleton does not keep a finished activity from being garbage-collected;
     * get() may return null after collection.
     */
    private WeakReference<Activity> currentActivity;

    public static UnionActivityUtils getInstance() {
        return instance;
    }

    public void register(Application application) {
        // Registering the same application again does nothing, and switching applications
        // unregisters from the old one first, so callbacks are not delivered twice.
        if (this.application != application) {
            if (this.application != null) {
                this.application.unregisterActivityLifecycleCallbacks(this);
            }
            this.application = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Every resume overwrites the reference, so the last activity to resume wins even while
        // earlier ones are still alive.
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed activity is the tracked one; if another activity has
        // resumed since, that one stays tracked.
        if (getCurrentActivity() == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
