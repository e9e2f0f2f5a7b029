package com.ixmevel.callevel.trips.maps;

/**
 * Interface for the com.google.android.gms.maps.model.LatLng class
 */
public interface LatLngWrapper {
    /**
     * Coordinates in degrees, as held by the wrapped LatLng.
     */
    double lat();
    double lng();
}
