package com.ixmevel.callevel.services;

import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.uom.Distance;

/** Point filter to determine if a point is within the minimum distance threshold from the previous point. */

public final class MinimumDistanceFilter implements PointFilter {

    // = = = = = Members = = = = =

    private TripPoint previousPoint;

    // = = = = = Methods = = = = =

    @Override
    public TripPoint apply(final TripPoint point) {
        TripPoint filteredPoint = point;
        // The first point is always kept. Later points closer than 9 m to the last kept point are
        // dropped. The reference only moves on kept points, so slow drift still passes once it
        // adds up to 9 m.
        if (previousPoint != null
                && Distance.distHaversine(
                point.getLatitude(), point.getLongitude(),
                previousPoint.getLatitude(), previousPoint.getLongitude() )
                < 9.0) {
            filteredPoint = null;
        }
        else {
            previousPoint = filteredPoint;
        }
        return filteredPoint;
    }
}
