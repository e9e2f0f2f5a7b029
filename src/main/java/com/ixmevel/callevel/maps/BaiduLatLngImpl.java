/*
 * Holds a lat/lng pair in a final SDK LatLng. It implements both LatLngWrapper interfaces, so map
 * clicks and bounds centres can use the same type.
 */
package com.ixmevel.callevel.maps;

import com.baidu.mapapi.model.LatLng;

public class BaiduLatLngImpl implements LatLngWrapper, com.ixmevel.callevel.trips.maps.LatLngWrapper {

    private final LatLng latLng;

    public BaiduLatLngImpl(final double lat, final double lng) {
        this.latLng = new LatLng(lat, lng);
    }

    @Override
    public double lat() {
        return latLng.latitude;
    }

    @Override
    public double lng() {
        return latLng.longitude;
    }
}
