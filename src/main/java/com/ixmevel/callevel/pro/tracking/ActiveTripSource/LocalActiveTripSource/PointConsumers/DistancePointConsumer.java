/*
 * Keeps a running trip distance by adding the haversine distance between each new point and the
 * previous one, and stamps the running total onto every point. The trip and point are updated in
 * place and returned.
 */
package com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.PointConsumers;

import android.support.v4.util.Pair;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.pro.beans.points.WearTripPoint;
import com.ixmevel.callevel.pro.beans.trips.ActiveTrip;

public class DistancePointConsumer implements PointConsumer {

    private WearTripPoint previousPoint;

    @Override
    public Pair<ActiveTrip, WearTripPoint> handlePoint(WearTripPoint newPoint, ActiveTrip activeTrip) {
        double newDistance = activeTrip.getDistance();
        // The first point and resume points add nothing, so the gap across a pause is not counted,
        // but they still receive the current total and become the new reference.
        if (null != previousPoint && !newPoint.getPointType().equals(BaseTripPoint.PointType.ResumePoint)) {
            double distanceFromLastPoint = Distance.distHaversine(
                    previousPoint.getLatitude(),
                    previousPoint.getLongitude(),
                    newPoint.getLatitude(),
                    newPoint.getLongitude());
            newDistance = activeTrip.getDistance() + distanceFromLastPoint;
        }

        activeTrip.setDistance(newDistance);
        newPoint.setDistanceAtPoint(newDistance);

        previousPoint = newPoint;

        return new Pair<>(activeTrip, newPoint);
    }
}
