/*
 * Turns the fragment's asynchronous map callback into a call on the app's handler, wrapping each
 * ready GoogleMap in GoogleMapTypeImpl so callers only deal with GoogleMapType.
 */
package com.ixmevel.callevel.trips.map;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * GoogleMapProvider over the live map screen's SupportMapFragment.
 */
public class SupportMapFragmentWrapper implements GoogleMapProvider {

    private final SupportMapFragment fragment;

    public SupportMapFragmentWrapper(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getMapAsync(AsyncMapHandlerType handler) {
        fragment.getMapAsync(map -> handler.onMapReady(new GoogleMapTypeImpl(map)));
    }
}
