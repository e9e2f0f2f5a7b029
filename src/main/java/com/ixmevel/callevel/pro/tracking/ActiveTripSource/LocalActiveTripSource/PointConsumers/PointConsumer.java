package com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.PointConsumers;

import android.support.v4.util.Pair;

import com.ixmevel.callevel.pro.beans.points.WearTripPoint;
import com.ixmevel.callevel.pro.beans.trips.ActiveTrip;

/**
 * Implementations may change the trip and the point and may keep state, so each instance serves
 * one trip.
 */
public interface PointConsumer {

    /**
     * Perform an operation on the newly received point and active trip.
     * @param newPoint
     * @param activeTrip
     * @return Pair containing updated activeTrip and supplied point
     */
    Pair<ActiveTrip, WearTripPoint> handlePoint(WearTripPoint newPoint, ActiveTrip activeTrip);
}
