/*
 * Marks trip points that the inherited initial accuracy check rejects as F_IACC, as a new
 * TripPoint made from the original.
 */
package com.ixmevel.callevel.services.livetrip;

import com.ixmevel.callevel.core.filter.InitialAccuracyFilter;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.trips.model.TripPoint;

public class RKInitialAccuracyFilter extends InitialAccuracyFilter<TripPoint> {

    public RKInitialAccuracyFilter() {
        // Both threshold values are fixed here and interpreted by the base filter.
        super(10.0, 120000L);
    }

    @Override
    public TripPoint filteredPoint(final TripPoint point) {
        return new TripPoint(point, BaseTripPoint.PointType.F_IACC);
    }
}
