package com.ixmevel.callevel.trips.map;

/**
 * Something that hands out the map once it is ready (SupportMapFragmentWrapper).
 */
public interface GoogleMapProvider {
    void getMapAsync(AsyncMapHandlerType handler);
}
