/*
 * Turns a trip received from the wearable into a stored trip, returning the one already saved
 * under the same UUID or creating it. New trips get the user's settings, GPS tracking mode and,
 * when missing, the activity type from preferences. Repeated calls for one UUID therefore yield
 * the stored trip instead of a second one.
 */
package com.ixmevel.callevel.wear.WearGPS;

import android.content.Context;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.settings.RKUserSettings;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.logging.log.LogUtil;

/**
 * This class is responsible initializing a new trip from a wear trip object that comes from wear
 */
public class WearTripInitializer {
    private static final String TAG = WearTripInitializer.class.getName();
    private Context context;

    public WearTripInitializer(Context context) {
        this.context = context;
    }

    /**
     * Mutates and stores the passed trip; the returned value is what createUntetheredTrip gives
     * back, not the argument.
     */
    private Trip createNewActiveTripFromWearTrip(Trip trip){
        trip.setUserSettings(RKUserSettings.getUserSettings(context));
        trip.setTrackingMode(TrackingMode.GPS_TRACKING_MODE);

        // Falls back to the activity type saved in preferences.
        if(trip.getActivityType() == null) {
            trip.setActivityType(ActivityType.activityTypeFromName(RKPreferenceManager.getInstance(context).getActivityType()));
        }
        DatabaseManager databaseManager = DatabaseManager.openDatabase(context);
        Trip activeTrip = databaseManager.createUntetheredTrip(trip);
        LogUtil.d(TAG, "Created new active trip from wear with uuid: " + trip.getUuid().toString());
        return activeTrip;
    }

    public Trip initializeTrip(Trip wearWireTrip) {
        DatabaseManager databaseManager = DatabaseManager.openDatabase(context);
        Trip existingTrip = databaseManager.getTripByUuid(wearWireTrip.getUuid());

        if(existingTrip == null) {
            existingTrip = createNewActiveTripFromWearTrip(wearWireTrip);
        }
        return existingTrip;
    }
}
