package com.ixmevel.callevel.services.livetrip;

import com.ixmevel.callevel.core.filter.PointFilter;
import com.ixmevel.callevel.trips.model.TripPoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class for applying a set of point filters to data points
 */
public class PointFilterManager {

    // List of point filters that are defined for this tracker
    private final List<PointFilter<TripPoint>> filters = new ArrayList<>();

    /**
     * Filters run in the order they are added, and a point dropped by one is never seen by the
     * next.
     */
    public PointFilterManager() {
        final RKMinimumDistanceFilter distanceFilter = new RKMinimumDistanceFilter();
        final RKAccelerationFilter accelerationFilter = new RKAccelerationFilter();
        final RKSpeedFilter speedFilter = new RKSpeedFilter();
        final RKNegativeTimeFilter negativeTimeFilter = new RKNegativeTimeFilter();
        final RKInitialAccuracyFilter initialAccuracyFilter = new RKInitialAccuracyFilter();

        filters.add(distanceFilter);
        filters.add(accelerationFilter);
        filters.add(speedFilter);
        filters.add(negativeTimeFilter);
        filters.add(initialAccuracyFilter);

    }

    /**
     * Applies filters to the data point, using short circuiting
     *
     * @param point The data point to pass through filters
     * @return The filtered data point
     */
    TripPoint applyFilters(TripPoint point) {

        // Each filter receives the output of the previous one, which may be a replacement point.
        boolean pointNeverFiltered = true;
        Iterator<PointFilter<TripPoint>> iterator = filters.iterator();
        while (iterator.hasNext()) {
            point = iterator.next().apply(point);
            // Stop at the first filter that drops or flags the point
            if (point == null || point.isFiltered()) {
                pointNeverFiltered = false;
                break;
            }
        }

        // If the point passed every filter, let each filter know about it
        if (pointNeverFiltered) {
            for (PointFilter<TripPoint> filter : filters) {
                filter.reportFullyFilteredPoint(point);
            }
        }

        // May be null when a filter drops the point.
        return (point);
    }
}
