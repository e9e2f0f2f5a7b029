/*
 * Adapts a Maps SDK LatLng to the app's LatLngWrapper, exposing its latitude and longitude.
 */
package com.ixmevel.callevel.maps;

import com.ixmevel.callevel.trips.maps.LatLngWrapper;
import com.google.android.gms.maps.model.LatLng;

public class GoogleLatLngImpl implements LatLngWrapper {

    private final LatLng googleLatLng;

    public GoogleLatLngImpl(double lat, double lng) {
        // LatLng clamps latitude to [-90, 90] and wraps longitude, so a longitude of 190 reads
        // back as -170.
        this.googleLatLng = new LatLng(lat, lng);
    }

    @Override
    public double lat() {
        return googleLatLng.latitude;
    }

    @Override
    public double lng() {
        return googleLatLng.longitude;
    }

}
