/*
 * Holds the pause and locale-restart logic of BasePreferenceActivity for an activity by
 * composition. The owning activity must call onPause, onResume and onSharedPreferenceChanged
 * itself; the delegate then flips RemoteDisplayHelper's running flag for that activity and calls
 * BaseCommonMethods.restartActivity when the locale key changes, right away or on the next resume.
 */
package com.ixmevel.callevel.base;

import android.app.Activity;

import com.ixmevel.callevel.preference.RKPreferenceManager;

public class FragmentActivityDelegate {
    protected boolean isPaused = false;
    private boolean localeUpdated = false;

    private Activity context;

    protected RKPreferenceManager preferenceManager;
    private RemoteDisplayEventHandler remoteDisplayEventHandler;

    public FragmentActivityDelegate(Activity context) {
        this.context = context;
        // The cast requires the activity to implement RemoteDisplayEventHandler; otherwise
        // construction throws ClassCastException.
        remoteDisplayEventHandler = (RemoteDisplayEventHandler) context;

        preferenceManager = RKPreferenceManager.getInstance(context);
    }

    public boolean isLocaleUpdated() {
        return this.localeUpdated;
    }

    public boolean isPaused() {
        return this.isPaused;
    }

    public void onPause() {
        isPaused = true;
        // The helper ignores this unless the same activity was passed to
        // RemoteDisplayHelper.onCreate.
        RemoteDisplayHelper.onPause(remoteDisplayEventHandler);
    }

    public void onResume() {
        //locale was changed while paused. Restart the activity
        if (localeUpdated) {
            BaseCommonMethods.restartActivity(this.context);
        }
        isPaused = false;
        RemoteDisplayHelper.onResume(remoteDisplayEventHandler);
    }

    void onSharedPreferenceChanged(String key) {
        if (preferenceManager.LOCALE_KEY.equals(key)) {
            if (!isPaused) {
                BaseCommonMethods.restartActivity(context);
            } else {
                // Deferred: onResume checks this flag.
                localeUpdated = true;
            }
        }
    }
}
