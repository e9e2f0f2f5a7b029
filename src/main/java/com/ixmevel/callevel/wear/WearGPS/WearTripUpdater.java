package com.ixmevel.callevel.wear.WearGPS;

import android.content.Context;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.util.CalorieCalculator;

import java.util.Date;

/**
 * The WearTripUpdater takes necessary data points for a trip and updates the database
 * with the necessary data for viewing purposes
 */
public class WearTripUpdater {
    /**
     * Needed for the preference lookup in the calorie calculation and for opening the database on
     * every update.
     */
    final Context context;

    public WearTripUpdater(Context context) {
        this.context = context;
    }

    /**
     * @param activeTrip - Trip we want to get data for
     * @param currentPoint TripPoint that we want to get data for
     * @param lastPoint The last point that is stored
     * @return The trip's calorie total including the current TripPoint
     */
    private double getCaloricDataForTrip(Trip activeTrip, TripPoint currentPoint, TripPoint lastPoint) {
        // Calories are a running total: each interval adds to the trip's current total rather than
        // recomputing the whole trip.
        if(lastPoint != null) {
            final double timeOfTripAtPoint = currentPoint.getTimeIntervalAtPoint();
            final double timeOfTripAtLastPoint = lastPoint.getTimeIntervalAtPoint();
            // Points less than .001 apart add no calories, so the calculator is not run on a
            // near-zero interval.
            if(timeOfTripAtPoint - timeOfTripAtLastPoint < .001) {
                return activeTrip.getCalories();
            } else {
                RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(context);
                double tripCaloriesToAdd = CalorieCalculator.calcPointCalories(lastPoint, currentPoint,
                        activeTrip.getActivityType(), preferenceManager.getUserWeight());
                return activeTrip.getCalories()+tripCaloriesToAdd;
            }

        }
        return 0;
    }

    /**
     * @param pointToAdd - Point that we want to check for time elapsed
     * @param previousPoint - point that we are checking against
     * @return true if pointToAdd has added time compared to previousPoint
     */
    private boolean hasTripTimeElapsed(TripPoint pointToAdd, TripPoint previousPoint) {
        // Time counts when the new point is a TripPoint or PausePoint and the previous point is
        // the same type or a TripPoint. A TripPoint after a PausePoint (resuming) adds no time.
        boolean activeOrFiniteTimes = (pointToAdd.getPointType().equals(BaseTripPoint.PointType.TripPoint) ||
                pointToAdd.getPointType().equals(BaseTripPoint.PointType.PausePoint)) &&
                (pointToAdd.getPointType().equals(previousPoint.getPointType()) ||
                        previousPoint.getPointType().equals(BaseTripPoint.PointType.TripPoint));
        boolean addedTime = pointToAdd.getTimeAtPoint() > previousPoint.getTimeAtPoint();
        // && binds tighter than ||: either the rule above holds, or an EndPoint directly follows a
        // TripPoint with a later time.
        return activeOrFiniteTimes && addedTime || pointToAdd.getPointType().equals(BaseTripPoint.PointType.EndPoint) &&
                previousPoint.getPointType().equals(BaseTripPoint.PointType.TripPoint) &&
                pointToAdd.getTimeAtPoint() > previousPoint.getTimeAtPoint();
    }

    /**
     * updateTripFromPoint takes a single point and adds necessary data to the trip itself based on
     * that point. Points should be processed in order
     * @param trip - Trip to store data
     * @param currentPoint - point to process
     * @param lastPoint - point previously processed
     */
    public void updateTripFromPoint(Trip trip, TripPoint currentPoint, TripPoint lastPoint) {
        if(lastPoint != null) {
            if(hasTripTimeElapsed(currentPoint, lastPoint)) {
                // Each gap is cut to whole seconds before it is added. For example, 2,999 ms adds
                // 2 s, and the leftover 999 ms is not carried to the next point.
                long timeElapsedInMillis = currentPoint.getTimeAtPoint() -
                        lastPoint.getTimeAtPoint();
                double timeInSeconds = Math.floor(timeElapsedInMillis/1000);
                trip.setElapsedTimeInSeconds(trip.getElapsedTimeInSeconds()+timeInSeconds);
                // Calories only change when time has been counted, so pauses add none.
                trip.setCalories(getCaloricDataForTrip(trip,currentPoint, lastPoint));
            }
        } else {
            // The first point sets elapsed time from its own interval instead of adding to it;
            // calories are left as they are.
            trip.setElapsedTimeInSeconds(currentPoint.getTimeIntervalAtPoint());
        }
        // Distance is taken from the point as a cumulative value, so it replaces the trip's
        // distance rather than adding to it.
        trip.setDistance(currentPoint.getDistanceAtPoint());
        trip.setLastPoint(currentPoint);
        trip.setPointCount(trip.getPointCount()+1);
        trip.setDeviceSyncTime(new Date());
        // The trip is saved after every point, even when no time was counted.
        DatabaseManager.openDatabase(context).saveTrip(trip);
    }

}
