/*
 * Wraps a Maps SDK PolylineOptions and fills its points, colour and width from app types.
 */
package com.ixmevel.callevel.maps;

import com.ixmevel.callevel.trips.maps.LatLngWrapper;
import com.ixmevel.callevel.trips.maps.PolylineOptionsWrapper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

public class GooglePolylineOptionsImpl implements PolylineOptionsWrapper {

    final PolylineOptions polylineOptions;

    GooglePolylineOptionsImpl(PolylineOptions polylineOptions) {
        this.polylineOptions = polylineOptions;
    }

    @Override
    public void add(List<LatLngWrapper> latLngList) {
        // Points are appended in list order, and each call extends the same line; an empty list
        // adds nothing.
        for(LatLngWrapper latLngWrapper : latLngList) {
            polylineOptions.add(new LatLng(latLngWrapper.lat(), latLngWrapper.lng()));
        }
    }

    @Override
    public void setColor(int color) {
        // The colour is a packed ARGB int.
        polylineOptions.color(color);
    }

    @Override
    public void setWidth(float width) {
        polylineOptions.width(width);
    }
}
