/*
 * Reports GPS signal events from the watch both in-process and to the host. The time to the first
 * fix is logged once, and each location's accuracy is mapped to a category that is broadcast
 * locally and logged. Both methods keep no state: the caller owns the first-fix flag and passes in
 * its own GoogleApiClient for WearHostManager to log through.
 */
package com.ixmevel.callevel.pro.services;

import android.location.Location;
import android.support.v4.content.LocalBroadcastManager;

import com.ixmevel.callevel.core.CoreLogEvent;
import com.ixmevel.callevel.pro.intent.RKWearIntent;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Date;

public class GPSSignalUtils {
        private static final String EXTRA_GPS_SIGNAL_UPDATE = "gpsSignalUpdate";


        /**
         * Always returns true, so the caller can store the result as its new flag. When the flag
         * is already true nothing is logged; otherwise dateStartedSearchingGPS must be non-null.
         * For example, a search started at 10,000 ms with a fix at 12,500 ms logs 2500.
         */
        public static boolean logFirstGPSFix(boolean loggedFirstGPSFix, Date dateStartedSearchingGPS, GoogleApiClient googleApiClient) {
        if (!loggedFirstGPSFix) {
            Date currentDate = new Date();
            long startToFirstLocationDiff = currentDate.getTime() - dateStartedSearchingGPS.getTime();

            CoreLogEvent logEvent = new CoreLogEvent("Wear GPS");
            logEvent.addAttribute("Found GPS signal in milliseconds", Long.toString(startToFirstLocationDiff));
            WearHostManager.getInstance().logEvent(googleApiClient, logEvent);
        }
        return true;
    }

    public static void broadcastAccuracy(Location location, LocalBroadcastManager localBroadcastManager, GoogleApiClient googleApiClient) {
        float accuracy = location.getAccuracy();
        LocationAccuracyCategory locationAccuracyCategory = LocationAccuracyCategory.getLocationAccuracyCategory(accuracy);

        // Receivers must read the category from the gpsSignalUpdate extra.
        RKWearIntent intent = new RKWearIntent("callevel.wear.intent.action.gpsSignalUpdate");
        intent.putExtra(EXTRA_GPS_SIGNAL_UPDATE, locationAccuracyCategory);
        localBroadcastManager.sendBroadcast(intent);
        CoreLogEvent logEvent = new CoreLogEvent("Wear GPS");
        logEvent.addAttribute("GPS Signal Strength", locationAccuracyCategory.getAccuracy());
        WearHostManager.getInstance().logEvent(googleApiClient, logEvent);
    }
}
