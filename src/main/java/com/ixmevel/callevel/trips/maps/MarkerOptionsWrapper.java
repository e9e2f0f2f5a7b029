/*
 * Configures one map marker through position, anchor, icon and whether it can be dragged.
 */
package com.ixmevel.callevel.trips.maps;

import com.ixmevel.callevel.MapRouteDisplayScheme;
import com.ixmevel.callevel.trips.model.TripPoint;

/**
 * Wrapper interface for com.google.android.gms.maps.model.MarkerOptions
 */
public interface MarkerOptionsWrapper {
    void setPosition(LatLngWrapper latLngWrapper);
    /**
     * Anchor chosen from a display scheme and trip point instead of explicit fractions.
     */
    void setAnchor(MapRouteDisplayScheme mapRouteDisplayScheme, TripPoint tripPoint);
    /**
     * Anchor given directly as U and V fractions of the icon's size.
     */
    void setAnchor(final float anchorU, final float anchorV);
    void setIcon(BitmapDescriptorWrapper bitmapDescriptorWrapper);
    void setDraggable(boolean draggable);

}
