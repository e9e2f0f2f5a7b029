/*
 * Turns each location from the wear location provider into a trip point for the current trip. Each
 * point runs through the filter applicator, points it flags as filtered are dropped, and the rest
 * are stamped with a point type. Nothing happens until the returned Observable is subscribed, and
 * both the trip and the point type are fetched again for each location.
 */
package com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource;

import android.location.Location;

import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.pro.beans.points.WearTripPoint;
import com.ixmevel.callevel.pro.beans.trips.ActiveTrip;
import com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.DataLayerCommunication.WearTripPointFactory;
import com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.LocationProviders.WearLocationProviderContract;
import com.ixmevel.callevel.pro.tracking.FilterApplicator;
import com.ixmevel.callevel.pro.utils.Supplier;

import io.reactivex.Observable;

class WearTripPointProvider implements WearTripPointProviderContract {

    private final WearLocationProviderContract locationProvider;

    WearTripPointProvider(WearLocationProviderContract locationProvider) {
        this.locationProvider = locationProvider;
    }

    @Override
    public Observable<WearTripPoint> getTripPointObservable(
            Supplier<ActiveTrip> tripSupplier, PointTypeRetriever pointTypeRetriever,
            FilterApplicator filterApplicator) {

        return locationProvider.getLocationObservable()
                .map((Location location) -> {
                    // The trip is fetched for each location, not once, so every point carries the
                    // UUID and clock values that are current when its location arrives.
                    final ActiveTrip trip = tripSupplier.get();
                    final WearTripPoint point = WearTripPointFactory.create(
                            location,
                            BaseTripPoint.PointType.TripPoint,
                            trip.getTripUUID(),
                            trip.getElapsedClockTimeInMilliSeconds(),
                            trip.getAbsoluteRealTimeMs()
                    );
                    // Any point whose isFiltered returns true after this call is removed by the
                    // next step.
                    filterApplicator.filter(point);
                    return point;
                }).filter(tripPoint -> !tripPoint.isFiltered())
                .doOnNext(tripPoint -> {
                    // This runs once for each emitted point, only after filtering, and replaces
                    // the TripPoint type the point was created with.
                    tripPoint.setPointType(pointTypeRetriever.harvestPointType());
                });
    }
}
