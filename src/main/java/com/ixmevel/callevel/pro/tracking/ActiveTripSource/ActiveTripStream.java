/*
 * Holds one shared stream of trip updates that subscribers can keep across resets. Updates go into
 * the current BehaviorRelay. getActiveTripObservable switchMaps over a relay of relays, so
 * clearStream can swap in a fresh, empty relay. Existing subscribers then move to it without
 * resubscribing and without replaying the old last trip.
 */
package com.ixmevel.callevel.pro.tracking.ActiveTripSource;

import com.ixmevel.callevel.pro.beans.trips.Trip;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class ActiveTripStream implements ActiveTripStreamContract {

    private static ActiveTripStream INSTANCE;

    private BehaviorRelay<Trip> tripRelay = BehaviorRelay.create();

    /**
     * Starts out holding tripRelay, so subscribers get the live relay before any clearStream call.
     */
    private final BehaviorRelay<BehaviorRelay<Trip>> relaySource = BehaviorRelay.createDefault(tripRelay);

    private ActiveTripStream(){
    }

    public static ActiveTripStream getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ActiveTripStream();
        }
        return INSTANCE;
    }

    @Override
    public void pushTripUpdate(Trip tripBean) {
        tripRelay.accept(tripBean);
    }

    @Override
    public Observable<Trip> getActiveTripObservable() {
        return relaySource.switchMap(new Function<BehaviorRelay<Trip>, Observable<Trip>>() {
            @Override
            public Observable<Trip> apply(BehaviorRelay<Trip> relay) {
                return relay;
            }
        });
    }

    @Override
    public void clearStream() {
        // The field is replaced before it is published, so a pushTripUpdate made after this call
        // already targets the new relay.
        tripRelay = BehaviorRelay.create();
        relaySource.accept(tripRelay);
    }

}
