package com.ixmevel.callevel.trips.map;

import com.google.android.gms.maps.GoogleMap;

/**
 * The live map as the presenter uses it. Map types: 1 = normal, 2 = satellite (GoogleMap's
 * MAP_TYPE_NORMAL and MAP_TYPE_SATELLITE).
 */
public interface GoogleMapType {
    int getMapType();
    void setMapType(int mapType);
    /** Centres the camera on the point, keeping the zoom. */
    void moveCamera(double latitude, double longitude);
    void setMyLocationEnabled(boolean enabled);
    /** Hides the map's own my-location button; the screen has its own centre button. */
    void disableLocationButton();
    /** The map itself, for the route helper's drawing. */
    GoogleMap getGoogleMap();
}
