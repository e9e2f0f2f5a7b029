package com.ixmevel.callevel.services.livetrip;

import com.ixmevel.callevel.core.filter.MinimumDistanceFilter;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.trips.model.TripPoint;

/**
 * Minimum distance filter for trip points; rejected points are marked as F_MD.
 */
public class RKMinimumDistanceFilter extends MinimumDistanceFilter<TripPoint> {

    /**
     * Rejected points are kept as F_MD points (see filteredPoint), so the filter saves them.
     */
    public RKMinimumDistanceFilter() {
        super(true);
    }

    /**
     * Returns a new TripPoint built from the input and tagged F_MD.
     */
    @Override
    public TripPoint filteredPoint(TripPoint point) {
        return new TripPoint(point, BaseTripPoint.PointType.F_MD);
    }
}
