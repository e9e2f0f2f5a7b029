package com.ixmevel.callevel.trips.map;

/**
 * Work done with the map, queued on an AsyncMapHandlerType until the map is ready.
 */
public interface MapRunnableWrapper {
    void run(GoogleMapType googleMap);
}
