/*
 * Wraps a Maps CameraUpdate, which the map wrapper's camera moves consume.
 */
package com.ixmevel.callevel.trips.maps;

import com.google.android.gms.maps.CameraUpdate;

public interface CameraUpdateWrapper {

    public CameraUpdate getUnderlyingCameraUpdate();
}
