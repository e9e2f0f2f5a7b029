/*
 * Configures a polyline by pixel width, colour, and a list of points added together.
 */
package com.ixmevel.callevel.trips.maps;

import java.util.List;

/**
 * Wrapper interface for com.google.android.gms.maps.model.PolylineOptions
 */
public interface PolylineOptionsWrapper {
    void setWidth(float widthInPixels);
    void setColor(int color);
    void add(List<LatLngWrapper> latLngWrappers);

}
