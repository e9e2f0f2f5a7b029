package com.ixmevel.callevel.maps;

/**
 * Wrapper for the LatLng object from the maps package.
 */
public interface LatLngWrapper {

    /**
     * Method to get the latitude of the point.
     */
    double lat();

    /**
     * Method to get the longitude of the position.
     */
    double lng();

}
