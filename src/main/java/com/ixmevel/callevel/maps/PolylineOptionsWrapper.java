package com.ixmevel.callevel.maps;

import java.util.List;

/**
 * Wrapper for the Polyline Options from the Maps package.
 */
public interface PolylineOptionsWrapper {
    /**
     * The method for setting the polyline's color
     * @param color
     */
    void setColor(final int color);

    /**
     * The method for setting the width of the line
     * @param width
     */
    void setWidth(final float width);

    /**
     * The method for adding points to a polyline
     * @param points
     */
    void add(final List<LatLngWrapper> points);
}
