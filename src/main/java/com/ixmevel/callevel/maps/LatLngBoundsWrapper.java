/*
 * Describes a lat/lng area built point by point, whose centre can be read.
 */
package com.ixmevel.callevel.maps;

import com.ixmevel.callevel.trips.maps.LatLngWrapper;

public interface LatLngBoundsWrapper {

    interface Builder {
        LatLngBoundsWrapper build();
        void include(double latitude, double longitude);
    }

    LatLngWrapper getCenter();
}
