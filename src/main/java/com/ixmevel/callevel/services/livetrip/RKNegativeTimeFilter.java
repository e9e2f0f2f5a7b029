/*
 * Marks points that the inherited negative-time check rejects as F_NEG, wrapping the original in a
 * new TripPoint.
 */
package com.ixmevel.callevel.services.livetrip;

import com.ixmevel.callevel.core.filter.NegativeTimeFilter;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.trips.model.TripPoint;

public class RKNegativeTimeFilter extends NegativeTimeFilter<TripPoint> {

    @Override
    public TripPoint filteredPoint(final TripPoint point) {
        return new TripPoint(point, BaseTripPoint.PointType.F_NEG);
    }
}
