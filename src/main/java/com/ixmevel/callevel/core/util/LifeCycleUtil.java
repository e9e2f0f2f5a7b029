/*
 * Counts started activities in one shared instance: the count's step from 0 to 1 fires
 * onApplicationForegrounded on every listener, and its step from 1 to 0 fires
 * onApplicationBackgrounded. The count only moves once this object is registered as the
 * application's activity lifecycle callbacks. Only onActivityStarted and onActivityStopped do any
 * work.
 */
package com.ixmevel.callevel.core.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities to tell whether the app is in the foreground: it is while at least
 * one of its activities is started. Listeners hear when the app comes to the foreground and when it
 * leaves it.
 */
public class LifeCycleUtil implements Application.ActivityLifecycleCallbacks {

    public interface LifeCycleCallbackListener {
        void onApplicationForegrounded();

        void onApplicationBackgrounded();
    }

    private static final LifeCycleUtil instance = new LifeCycleUtil();

    /**
     * A copy-on-write list, so a listener that adds another listener while being notified causes
     * no ConcurrentModificationException. The same listener added twice is called twice.
     */
    private final List<LifeCycleCallbackListener> listeners = new CopyOnWriteArrayList<>();
    private int startedActivities = 0;

    public static LifeCycleUtil getInstance() {
        return instance;
    }

    public void addLifeCycleCallbackListener(LifeCycleCallbackListener listener) {
        listeners.add(listener);
    }

    public boolean applicationIsInForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        // Only the first start fires. When one screen opens another, the new activity starts
        // before the old one stops, so the count goes 1, 2, 1 and listeners hear nothing.
        if (startedActivities == 1) {
            for (LifeCycleCallbackListener listener : listeners) {
                listener.onApplicationForegrounded();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop without a counted start is ignored, which keeps the count from going below zero.
        if (startedActivities == 0) {
            return;
        }
        startedActivities--;
        if (startedActivities == 0) {
            for (LifeCycleCallbackListener listener : listeners) {
                listener.onApplicationBackgrounded();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
