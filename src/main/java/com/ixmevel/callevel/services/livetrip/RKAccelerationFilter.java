package com.ixmevel.callevel.services.livetrip;

import com.ixmevel.callevel.core.filter.AccelerationFilter;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.trips.model.TripPoint;

/**
 * Acceleration filter for trip points; rejected points are marked as F_AC.
 */
public class RKAccelerationFilter extends AccelerationFilter<TripPoint> {

    /**
     * Returns a new TripPoint built from the input and tagged F_AC.
     */
    @Override
    public TripPoint filteredPoint(TripPoint point) {
        return new TripPoint(point, BaseTripPoint.PointType.F_AC);
    }
}
