/*
 * Marks points that the inherited speed check rejects as F_SPD, wrapping the original in a new
 * TripPoint.
 */
package com.ixmevel.callevel.services.livetrip;

import com.ixmevel.callevel.core.filter.SpeedFilter;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.trips.model.TripPoint;

public class RKSpeedFilter extends SpeedFilter<TripPoint> {

    @Override
    public TripPoint filteredPoint(final TripPoint point) {
        return new TripPoint(point, BaseTripPoint.PointType.F_SPD);
    }
}
