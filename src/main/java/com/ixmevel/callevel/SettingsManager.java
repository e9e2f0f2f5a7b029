/*
 * Holds one process-wide wrapper around the application's default SharedPreferences, created on
 * the first openSettings call from the application context; later calls return that same instance,
 * whatever context they pass.
 */
package com.ixmevel.callevel;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsManager {
    private static final String TAG = "SettingsManager";

    private static SettingsManager instance;
    private final SharedPreferences preferences;

    private SettingsManager(Context context) {
        this.preferences =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static synchronized SettingsManager openSettings(Context context) {
        if (instance == null) {
            instance = new SettingsManager(context);
        }
        return instance;
    }

    public static synchronized void clearSettings() {
    }

}
