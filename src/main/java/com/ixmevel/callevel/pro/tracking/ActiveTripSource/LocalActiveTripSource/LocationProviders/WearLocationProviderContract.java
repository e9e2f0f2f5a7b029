/*
 * Shared interface of the real and mock providers: start or stop gathering, observe fixes, and
 * check whether gathering is active.
 */
package com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.LocationProviders;

import android.location.Location;

import io.reactivex.Observable;

public interface WearLocationProviderContract {
    void startGatheringLocation();

    void stopGatheringLocation();

    Observable<Location> getLocationObservable();

    boolean isGatheringLocation();
}
