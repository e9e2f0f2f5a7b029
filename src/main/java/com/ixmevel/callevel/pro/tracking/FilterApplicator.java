/*
 * Runs each wear trip point through a fixed chain of five point filters and stops at the first one
 * that drops or marks it. When a point passes them all, every filter is told. The constructor
 * decides once whether minimum-distance filtered points are kept, and that choice holds for the
 * life of the instance.
 */
package com.ixmevel.callevel.pro.tracking;

import android.util.Log;

import com.ixmevel.callevel.core.filter.PointFilter;
import com.ixmevel.callevel.pro.CalleVelWearApplication;
import com.ixmevel.callevel.pro.beans.points.WearTripPoint;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.services.WearableAccelerationFilter;
import com.ixmevel.callevel.pro.services.WearableInitialAccuracyFilter;
import com.ixmevel.callevel.pro.services.WearableMinimumDistanceFilter;
import com.ixmevel.callevel.pro.services.WearableNegativeTimeFilter;
import com.ixmevel.callevel.pro.services.WearableSpeedFilter;

import java.util.ArrayList;
import java.util.List;

public class FilterApplicator {
    private static final String TAG = FilterApplicator.class.getSimpleName();

    private List<PointFilter<WearTripPoint>> filters;
    private boolean shouldSendMdPointsForCurrentTrip = false;

    public FilterApplicator() {
        filters = new ArrayList<>();
        RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(CalleVelWearApplication.getApplication());

        float chanceOfMdPointSend = preferenceManager.getPercentTripsToSendMdFilteredPoints();
        // The preference forces sending; otherwise Math.random, in [0, 1), is compared to the
        // stored chance. A chance of 0.25 keeps points for about one trip in four, 0 or less for
        // none, and 1 or more for all.
        if (preferenceManager.getSendMinimumDistanceFilteredPoints() || Math.random() < chanceOfMdPointSend) {
            shouldSendMdPointsForCurrentTrip = true;
        } else {
            shouldSendMdPointsForCurrentTrip = false;
        }

        // Order matters: each filter sees the point returned by the one before, and a point
        // dropped early never reaches later filters.
        filters.add(new WearableInitialAccuracyFilter());
        filters.add(new WearableAccelerationFilter());
        filters.add(new WearableMinimumDistanceFilter(shouldSendMdPointsForCurrentTrip));
        filters.add(new WearableSpeedFilter());
        filters.add(new WearableNegativeTimeFilter());
    }

    public void filter(WearTripPoint point){
        PointFilter<WearTripPoint> failingFilter = null;

        // Stop at the first filter that drops or marks the point
        for (PointFilter<WearTripPoint> filter : filters) {
            point = filter.apply(point);
            if (point == null || point.isFiltered()) {
                failingFilter = filter;
                break;
            }
        }

        // Only a point that passed every filter is reported, to all filters, in the form the last
        // filter returned it.
        if (failingFilter == null){
            for (PointFilter<WearTripPoint> filter : filters) {
                filter.reportFullyFilteredPoint(point);
            }
        }

        String failingFilterName = failingFilter == null ? "" : failingFilter.getClass().getSimpleName();
        // A dropped (null) point is not logged; only a point that a filter marked is.
        if (point != null && failingFilter != null) {
            Log.v(TAG, "Filtered local trip point: " + failingFilterName + " lat: " + point.getLatitude() + " long: " + point.getLongitude());
        }
    }
}
