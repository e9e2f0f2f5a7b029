/*
 * Presenter side of the live map contract: centring, map setup, lifecycle forwarding.
 */
package com.ixmevel.callevel.trips.map;

public interface LiveTripMapContract$Presenter {
    void shouldCenterOnMyLocation();
    void setupMapIfNeeded(GoogleMapProvider mapProvider);
    void onViewDestroyed();
    void onViewPaused();
    void onViewResumed();
}
