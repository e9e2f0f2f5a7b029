/*
 * Adapts the core initial-accuracy filter to wear trip points, fixing its two constructor
 * parameters at 15.0 and 60000; filteredPoint returns a copy typed F_IACC.
 */
package com.ixmevel.callevel.pro.services;

import com.ixmevel.callevel.core.filter.InitialAccuracyFilter;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.pro.beans.points.WearTripPoint;

public class WearableInitialAccuracyFilter extends InitialAccuracyFilter<WearTripPoint> {
    public WearableInitialAccuracyFilter() {
        super(15.0, 60 * 1000L);
    }

    @Override
    public WearTripPoint filteredPoint(WearTripPoint point) {
        return new WearTripPoint(point, BaseTripPoint.PointType.F_IACC);
    }
}
