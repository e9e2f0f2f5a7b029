package com.ixmevel.callevel.maps;

import com.ixmevel.callevel.MapRouteDisplayScheme;
import com.ixmevel.callevel.trips.model.TripPoint;

/**
 * Wrapper for the MarkerOptions from the maps package.
 */
public interface MarkerOptionsWrapper {
    /**
     * The method for setting the location for the marker
     * @param location
     */
    void setPosition(final LatLngWrapper location);

    /**
     * The method for setting the anchor from an x and y coordinate
     * @param x
     * @param y
     */
    void setAnchor(float x, float y);

    /**
     * The method for setting whether the marker should be movable or not during runtime.
     * @param isDraggable
     */
    void setDraggable(boolean isDraggable);

    /**
     * The method for setting the icon for the marker
     * @param icon
     */
    void setIcon(final BitmapDescriptorWrapper icon);

    /**
     * The method for setting the anchor for a display scheme and trip point
     * @param mapRouteDisplayScheme
     * @param poi
     */
    void setAnchor(final MapRouteDisplayScheme mapRouteDisplayScheme, final TripPoint poi);
}
