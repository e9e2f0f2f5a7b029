package com.ixmevel.callevel.wear;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.ixmevel.callevel.CalleVelIntent;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.localytics.LocalyticsClient;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.settings.RKUserSettings;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.wearables.RKWearableManager;
import com.ixmevel.callevel.widget.ExternalTripUpdateType;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class to set up a new trip from a watch (without a corresponding phone trip)
 *
 * If a tracking trip for the same id (match on trip.uuid) already exists in the database, don't re-create it;
 * Just use the existing trip. A trip already tracked from the watch is detected by fetching the current
 * external trip from RKWearableManager.
 *
 * The resulting trip is handed on through a local broadcast.
 */
public class WearTripInitializer {

    private static final String TAG = WearTripInitializer.class.getName();
    private Context context;

    WearTripInitializer(Context context) {
        this.context = context;
    }

    /**
     * Does nothing when the wearable manager already reports this trip as the external trip.
     * Otherwise the trip is announced with TRIP_STARTED, and it is created first if the database
     * lacks it.
     */
    public void initializeTrip(Trip trip) {

        RKWearableManager wearableManager = RKWearableManager.getInstance(context);
        Trip existingTrip = wearableManager.getExternalTrip();

        /* If we're already tracking this trip, no further action is needed. */
        if (existingTrip == null || trip == null || !existingTrip.getUuid().equals(trip.getUuid())) {
            // A null trip here means the watch data could not be read; that case is only logged.
            if (trip != null) {
                DatabaseManager databaseManager = DatabaseManager.openDatabase(context);
            /* Create a new intent for broadcast and start new tracking trip created by wear */
                CalleVelIntent wearIntent = new CalleVelIntent("callevel.intent.action.externalTripUpdated");
                wearIntent.putExtra("callevel.intent.extra.tripUpdateType", ExternalTripUpdateType.TRIP_STARTED);
                // A trip already in the database is broadcast as stored, without reapplying
                // settings or tagging analytics.
                Trip matchingTrip = databaseManager.getTripByUuid(trip.getUuid());
                if (matchingTrip == null) {
                    // A new trip takes the phone's user settings and tracking mode. The activity
                    // type falls back to the saved preference only when the watch sent none.
                    trip.setUserSettings(RKUserSettings.getUserSettings(context));

                    RKPreferenceManager prefs = RKPreferenceManager.getInstance(context);
                    trip.setTrackingMode(prefs.getTrackingMode());
                    if (trip.getActivityType() == null) {
                        trip.setActivityType(ActivityType.activityTypeFromName(RKPreferenceManager.getInstance(context).getActivityType()));
                    }
                    databaseManager.createNewActiveTripFromWearTrip(trip);

                    LogUtil.d(TAG, "Created new active trip from wear with uuid: " + trip.getUuid().toString());

                    // Log Localytics
                    Map<String, String> attributes = new HashMap<String, String>();
                    // The analytics event is tagged only for trips created here.
                    attributes.put("Trip event", "Started-No phone");
                    LocalyticsClient.getInstance(context).tagEvent("Wear GPS trip", attributes);

                    wearIntent.putExtra("callevel.intent.extra.trip", trip);

                }
                else {
                    wearIntent.putExtra("callevel.intent.extra.trip", matchingTrip);
                    LogUtil.d(TAG, "Wear trip initiated but trip already exists in DB");
                }

                // Sent for both new and existing trips.
                LocalBroadcastManager.getInstance(context).sendBroadcast(wearIntent);
            } else {
                LogUtil.d(TAG, "Wear start trip null and not properly deserialized. Abandoning all hope.");
            }
        }
    }
}
