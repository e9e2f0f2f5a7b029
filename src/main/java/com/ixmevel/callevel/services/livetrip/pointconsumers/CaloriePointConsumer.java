package com.ixmevel.callevel.services.livetrip.pointconsumers;

import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.model.ActiveTrip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.util.CalorieCalculator;

/**
 * This point consumer consumes a point and calculates the number of calories for that point.
 */
public class CaloriePointConsumer implements PointConsumer {
    private final RKPreferenceManager preferenceManager;

    public CaloriePointConsumer(RKPreferenceManager preferenceManager) {
        this.preferenceManager = preferenceManager;
    }

    @Override
    public void consumePoint(TripPoint point, TripPoint lastPoint, ActiveTrip trip) {
        // The first point has no previous point, so it adds no calories and only later segments
        // count.
        if (point == null || lastPoint == null) {
            return;
        }

        // don't recalculate calories for a point that's too close together with the previous point
        // or that lies before it in time
        double diffTime = point.getTimeIntervalAtPoint() - lastPoint.getTimeIntervalAtPoint();
        // A zero or negative time gap skips the point, as does any gap under 0.001 in the units of
        // getTimeIntervalAtPoint.
        if (diffTime < 0.001) {
            return;
        }

        // Calories are a running total on the trip, so each call adds only the segment from
        // lastPoint to point.
        trip.setCalories(trip.getCalories() + CalorieCalculator.calcPointCalories(lastPoint, point, trip.getActivityType(), preferenceManager.getUserWeight()));
    }
}
