/*
 * Adds the calories of each leg between counted points to the active trip, using the user's weight
 * and the trip's activity type. The trip is updated in place and returned with the unchanged
 * point. The first point and each resume point only become the reference for the next leg, so no
 * calories are charged across a pause.
 */
package com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.PointConsumers;

import android.support.v4.util.Pair;

import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.pro.beans.points.WearTripPoint;
import com.ixmevel.callevel.pro.beans.trips.ActiveTrip;
import com.ixmevel.callevel.pro.uom.Weight;
import com.ixmevel.callevel.pro.utils.CalorieCalculator;

public class CaloriePointConsumer implements PointConsumer {

    private final Weight weight;

    private WearTripPoint previousPoint;

    public CaloriePointConsumer(Weight weight) {
        this.weight = weight;
    }

    @Override
    public Pair<ActiveTrip, WearTripPoint> handlePoint(WearTripPoint newPoint, ActiveTrip activeTrip) {

        if (null != previousPoint && !newPoint.getPointType().equals(BaseTripPoint.PointType.ResumePoint)) {
            double timeDifference = (newPoint.getTimeAtPoint() - previousPoint.getTimeAtPoint()) / 1000L;

            // Skip points that are too close in time to the previous point.
            if (timeDifference < 0.001) {
                // A skipped point does not replace previousPoint, so the next leg is still
                // measured from the last counted point.
                return new Pair<>(activeTrip, newPoint);
            }

            double newCalories = activeTrip.getCalories();

            // Add the calories for this leg of the trip.
            newCalories += CalorieCalculator.calcPointCalories(previousPoint, newPoint, activeTrip.getActivityType(), weight);
            activeTrip.setCalories(newCalories);
        }

        previousPoint = newPoint;
        return new Pair<>(activeTrip, newPoint);
    }
}
