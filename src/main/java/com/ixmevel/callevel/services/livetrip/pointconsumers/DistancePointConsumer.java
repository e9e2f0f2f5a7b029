package com.ixmevel.callevel.services.livetrip.pointconsumers;

import com.ixmevel.callevel.trips.model.ActiveTrip;
import com.ixmevel.callevel.trips.model.TripPoint;

/**
 * This point consumer consumes a point and calculates the distance for that point.
 */
public class DistancePointConsumer implements PointConsumer {
    @Override
    public void consumePoint(TripPoint point, TripPoint lastPoint, ActiveTrip trip) {
        point.computeDataFromLastPoint(lastPoint);

        // Running total, e.g. trip distance 1000 plus a 25 segment gives 1025, stored on both the
        // point and the trip.
        double distance = trip.getDistance() + point.getDistanceFromLastPoint();
        point.setDistanceAtPoint(distance);
        trip.setDistance(distance);
    }
}
