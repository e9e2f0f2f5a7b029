package com.ixmevel.callevel.ui.base;

import android.app.Activity;

import com.ixmevel.callevel.preference.RKPreferenceManager;

/**
 * Delegate class that should be used by any activity that needs to restart if the locale changes while it is paused
 */
public class ActivityLocaleChangeRestarterDelegate {

    private final Activity context;
    protected RKPreferenceManager preferenceManager;
    protected boolean isPaused = false;
    /**
     * Set only when a locale change arrives while paused. Nothing in this class sets it back to
     * false.
     */
    private boolean localeUpdated = false;

    public ActivityLocaleChangeRestarterDelegate(Activity context) {
        this.context = context;
        // Used only to read LOCALE_KEY when a preference change is forwarded here.
        this.preferenceManager = RKPreferenceManager.getInstance(context);
    }

    public boolean isLocaleUpdated() {
        return localeUpdated;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void onPause() {
        isPaused = true;
    }

    public void onResume() {
        // If the activity was active when the locale changed, then the preference change handler below would restart it, however,
        // if it was not active, then it will not restart and will only restart when it comes back to the foreground.
        // It is handled here instead of in the preference change listener below to force the restart to happen after resume
        // is finished.  Technically there should not be a scenario where a restart would be kicked off from the preference
        // change listener as a result while it is running, but it restarts from here anyway to be safe.
        if (localeUpdated) {
            BaseCommonMethods.restartActivity(context);
        }

        isPaused = false;
    }

    /**
     * Package-private, so a change reaches this delegate only if code in this package forwards the
     * key. Keys other than the locale key, including null, are ignored.
     */
    void onSharedPreferenceChanged(String key) {
        /*
            IMPORTANT: This method should not be overridden, if there is some reason that it needs to be this will need to be refactored
         */
        if (preferenceManager.LOCALE_KEY.equals(key)) {
            if (!isPaused) {
                BaseCommonMethods.restartActivity(context);
            } else {
                // This value will be used in onResume to restart the activity when it comes back to the foreground.
                localeUpdated = true;
            }
        }
    }
}
