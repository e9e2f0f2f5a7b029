/*
 * Updates a stored trip's running totals from each newly saved wear point and announces the
 * change. It runs as a process-wide singleton. setTrip and setPreviousPoint must be called before
 * updateTripFromPoint, which reads both fields. Distance comes from the point's cumulative
 * distance, elapsed time from its timestamp, and calories build up point by point. The trip is
 * broadcast with the point and then saved.
 */
package com.ixmevel.callevel.wear;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.ixmevel.callevel.CalleVelIntent;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.util.CalorieCalculator;
import com.ixmevel.callevel.widget.ExternalTripUpdateType;

import java.util.Date;

public class WearTripUpdater {
    private static final String TAG = WearTripUpdater.class.getName();

    Context context;
    TripPoint previousPoint;
    Trip trip;

    private WearTripUpdater(Context context) {
        this.context = context;
    }

    public static synchronized WearTripUpdater getInstance(Context context) {
        if (instance == null) {
            instance = new WearTripUpdater(context);
        }

        return instance;
    }

    private static WearTripUpdater instance;

    public void updateTripFromPoint(TripPoint point) {
                /* Start updating trip. Include info from the point in the updated trip data. */
        trip.setDistance(point.getDistanceAtPoint());

        // The division happens before the cast, so with integer millisecond values seconds are
        // already truncated; e.g. 61,999 ms gives 61.
        double newSeconds = Math.floor((double) ((point.getTimeAtPoint() - trip.getStartDate()) / 1000));
        trip.setElapsedTimeInSeconds(newSeconds);

        // Calories are computed from the previousPoint field, not from the trip's last point,
        // which is replaced just after.
        trip.setCalories(getCaloricDataForTrip(trip, point));

        trip.setLastPoint(point);
        // The count rises by one on every call, matching one saved point per call from
        // WearTripPointInitializer.
        trip.setPointCount(trip.getPointCount() + 1);
        trip.setDeviceSyncTime(new Date());
        // The broadcast goes out before saveTrip, so receivers can see totals that are not yet
        // stored.
        broadcastTripAndPoint(point);

        DatabaseManager databaseManager = DatabaseManager.openDatabase(context);
        databaseManager.saveTrip(trip);

    }

    private void broadcastTripAndPoint(TripPoint tripPoint) {
        CalleVelIntent tripIntent = new CalleVelIntent("callevel.intent.action.externalTripUpdated");
        tripIntent.putExtra("callevel.intent.extra.tripUpdateType", ExternalTripUpdateType.POINT_ADDED);
        tripIntent.putExtra(("callevel.intent.extra.point"), tripPoint);
        tripIntent.putExtra(("callevel.intent.extra.trip"), trip);
        LocalBroadcastManager.getInstance(context).sendBroadcast(tripIntent);
    }

    private double getCaloricDataForTrip(Trip currentTrip, TripPoint tripPoint) {
        // Returns 0.0 when no previous point has been set.
        double calories = 0.0;

        /* Calculate new calories expended for the trip from the latest point. */
        if (previousPoint != null) {

            /* If time is going forward, update the calories */
            double timeElapsedSincePreviousPoint = tripPoint.getTimeIntervalAtPoint() - previousPoint.getTimeIntervalAtPoint();
            // Intervals are in seconds, so a gap under 1 ms or going backwards keeps the existing
            // total; e.g. 30.0 to 30.0005 adds nothing.
            if (timeElapsedSincePreviousPoint < 0.001) {
                calories = currentTrip.getCalories();
            } else {
                RKPreferenceManager prefs = RKPreferenceManager.getInstance(context);
                // Otherwise this point's calories, from the two points, the activity type and the
                // user weight, are added to the trip's running total.
                calories = currentTrip.getCalories() + CalorieCalculator.calcPointCalories(previousPoint, tripPoint, currentTrip.getActivityType(), prefs.getUserWeight());
            }
        }
        return calories;
    }

    protected void setPreviousPoint(TripPoint previousPoint) {
        this.previousPoint = previousPoint;
    }

    protected void setTrip(Trip trip) {
        this.trip = trip;
    }
}
