package com.ralrevio.connector.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.conn.connections.SensorConnection;

/**
 * Hands a sensor's firmware update to the sensor maker's utility app: opens the app when it is
 * installed, else its page in the app store.
 */
public final class WahooUtilityLauncher {

    private static final Logger L = new Logger("WahooUtilityLauncher");

    /** The maker's utility app. */
    private static final String UTILITY_PACKAGE = "com.ralrevio.utility";

    private WahooUtilityLauncher() {
    }

    public static void launch(Activity activity) {
        launch(activity, null);
    }

    /** The connection, when given, names the sensor to update in the log only. */
    public static void launch(Activity activity, SensorConnection sensorConnection) {
        if (activity == null) {
            L.e("launch no activity", sensorConnection);
            return;
        }
        L.i("launch", sensorConnection);
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(UTILITY_PACKAGE);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + UTILITY_PACKAGE));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            L.e("launch no activity for", intent);
        }
    }
}
