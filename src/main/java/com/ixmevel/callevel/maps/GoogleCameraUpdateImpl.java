/*
 * Wraps one Maps SDK CameraUpdate, chosen by one of three static factories: centre on a point,
 * change the zoom relative to the current level, or fit bounds with padding. The update is built
 * once at construction and reaches the map through getUnderlyingCameraUpdate.
 */
package com.ixmevel.callevel.maps;

import com.ixmevel.callevel.trips.maps.CameraUpdateWrapper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

class GoogleCameraUpdateImpl implements CameraUpdateWrapper {

    final CameraUpdate cameraUpdate;

    private GoogleCameraUpdateImpl(double lat, double lng) {
        cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(lat, lng));
    }

    private GoogleCameraUpdateImpl(float cameraZoom) {
        // zoomBy is relative: a value of 2 at zoom level 10 gives 12, and a negative value zooms
        // out.
        cameraUpdate = CameraUpdateFactory.zoomBy(cameraZoom);
    }

    private GoogleCameraUpdateImpl(LatLngBounds latLngBounds, int padding) {
        // The padding, in pixels, is kept clear on each side of the bounds.
        cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, padding);
    }

    static GoogleCameraUpdateImpl googleCameraUpdateWithLatLng(double lat, double lng) {

        return new GoogleCameraUpdateImpl(lat, lng);
    }

    static GoogleCameraUpdateImpl googleCameraUpdateWithLatLngBoundsAndPadding(LatLngBounds bounds,
                                                                               int padding) {

        return new GoogleCameraUpdateImpl(bounds, padding);
    }


    static GoogleCameraUpdateImpl googleCameraUpdateWithZoom(float value) {

        return new GoogleCameraUpdateImpl(value);
    }

    @Override
    public CameraUpdate getUnderlyingCameraUpdate(){
        return cameraUpdate;
    }
}
