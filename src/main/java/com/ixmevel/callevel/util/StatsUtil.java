package com.ixmevel.callevel.util;

import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;

public class StatsUtil {

    /**
     * Adds the calories burned between previousPoint and point to the trip's running total.
     * Nothing is added for the first point (no previous point) or for points less than 0.001
     * apart in time.
     */
    public static void updateCaloriesWithPoints(Trip trip, RKPreferenceManager preferenceManager, TripPoint point, TripPoint previousPoint) {
        if (point == null || previousPoint == null) {
            return;
        }

        double diffTime = point.getTimeIntervalAtPoint() - previousPoint.getTimeIntervalAtPoint();
        if (diffTime < 0.001) {
            return;
        }

        trip.setCalories(trip.getCalories() + CalorieCalculator.calcPointCalories(previousPoint, point, trip.getActivityType(), preferenceManager.getUserWeight()));
    }
}
