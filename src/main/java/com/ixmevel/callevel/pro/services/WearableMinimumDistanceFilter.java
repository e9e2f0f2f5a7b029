/*
 * Adapts the core minimum-distance filter to wear trip points; the constructor flag, chosen per
 * trip by FilterApplicator, passes straight to the base class, and filteredPoint returns a copy
 * typed F_MD.
 */
package com.ixmevel.callevel.pro.services;

import com.ixmevel.callevel.core.filter.MinimumDistanceFilter;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.pro.beans.points.WearTripPoint;

public class WearableMinimumDistanceFilter extends MinimumDistanceFilter<WearTripPoint> {

    public WearableMinimumDistanceFilter(boolean saveMinimumDistanceFilteredPoints) {
        super(saveMinimumDistanceFilteredPoints);
    }

    @Override
    public WearTripPoint filteredPoint(WearTripPoint point) {
        return new WearTripPoint(point, BaseTripPoint.PointType.F_MD);
    }
}
