/*
 * View side of the live map contract: shows GPS accuracy and reports location permission.
 */
package com.ixmevel.callevel.trips.map;

import androidx.annotation.NonNull;

import com.ixmevel.callevel.trips.model.LocationAccuracyCategory;

public interface LiveTripMapContract$View {
    void updateGpsStatus(@NonNull LocationAccuracyCategory status);
    boolean isLocationPermissionGranted();
}
