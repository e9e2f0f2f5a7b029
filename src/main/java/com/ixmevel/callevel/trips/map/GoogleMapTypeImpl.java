/*
 * Adapts a Google Maps GoogleMap to the GoogleMapType interface by forwarding each call to the
 * wrapped map. The class is package-private, so only code in this package creates it.
 */
package com.ixmevel.callevel.trips.map;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * GoogleMapType over a Google Maps GoogleMap.
 */
class GoogleMapTypeImpl implements GoogleMapType {

    private final GoogleMap map;

    GoogleMapTypeImpl(GoogleMap map) {
        this.map = map;
    }

    @Override
    public int getMapType() {
        return map.getMapType();
    }

    @Override
    public void setMapType(int mapType) {
        map.setMapType(mapType);
    }

    @Override
    public void moveCamera(double latitude, double longitude) {
        // newLatLng changes only the camera's target, so zoom, tilt and bearing stay as they were,
        // and the move happens at once without animation.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public void setMyLocationEnabled(boolean enabled) {
        map.setMyLocationEnabled(enabled);
    }

    @Override
    public void disableLocationButton() {
        // Turns off only the built-in button; the my-location layer set by setMyLocationEnabled
        // keeps its state.
        map.getUiSettings().setMyLocationButtonEnabled(false);
    }

    @Override
    public GoogleMap getGoogleMap() {
        return map;
    }
}
