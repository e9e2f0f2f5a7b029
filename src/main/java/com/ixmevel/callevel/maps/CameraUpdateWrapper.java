package com.ixmevel.callevel.maps;

import com.google.android.gms.maps.CameraUpdate;

/**
 * Lets MapWrapper.moveCamera and animateCamera take camera updates without exposing Google Maps
 * types to callers.
 */
public interface CameraUpdateWrapper {
    /**
     * The method for returning the Platform specific camera update
     * Beware: This should only be used when you need to use a method from the Google Maps library. The whole point of this wrapper is to prevent the need for direct calls to the library.
     * @return the platform specific CameraUpdate
     */
    CameraUpdate getUnderlyingCameraUpdate();
}
