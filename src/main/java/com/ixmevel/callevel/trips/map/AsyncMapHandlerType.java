package com.ixmevel.callevel.trips.map;

/**
 * Runs work that needs the map once the map is ready: work added before then waits, work added
 * after runs at once.
 */
public interface AsyncMapHandlerType {
    void addDelayedOperation(MapRunnableWrapper operation);
    void onMapReady(GoogleMapType googleMap);
}
