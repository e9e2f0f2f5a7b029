/*
 * Defines pushing trip updates into the active trip stream, observing it, and resetting it.
 */
package com.ixmevel.callevel.pro.tracking.ActiveTripSource;

import com.ixmevel.callevel.pro.beans.trips.Trip;

import io.reactivex.Observable;

public interface ActiveTripStreamContract {

    void pushTripUpdate(Trip tripBean);

    Observable<Trip> getActiveTripObservable();

    void clearStream();
}
