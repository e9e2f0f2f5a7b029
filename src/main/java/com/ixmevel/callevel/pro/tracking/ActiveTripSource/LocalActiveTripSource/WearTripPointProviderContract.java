package com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource;

import com.ixmevel.callevel.pro.beans.points.WearTripPoint;
import com.ixmevel.callevel.pro.beans.trips.ActiveTrip;
import com.ixmevel.callevel.pro.tracking.FilterApplicator;
import com.ixmevel.callevel.pro.utils.Supplier;

import io.reactivex.Observable;

/**
 * The trip, point type and filter are passed on each call rather than held by the implementation.
 */
public interface WearTripPointProviderContract {
    /**
     * Gets the trip point observable for this tracking mode
     *
     * @return an observable which emits a trip point for each new, unfiltered location
     */
    Observable<WearTripPoint> getTripPointObservable(
            Supplier<ActiveTrip> tripSupplier, PointTypeRetriever pointTypeRetriever,
            FilterApplicator filterApplicator);
}
