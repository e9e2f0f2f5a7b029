package com.ixmevel.callevel.trips.map;

import androidx.annotation.NonNull;

import com.ixmevel.callevel.trips.model.LocationAccuracyCategory;

/**
 * The live trip map's view and presenter. The same members stand in LiveTripMapContract$View.java
 * and LiveTripMapContract$Presenter.java, the compiled forms of these nested interfaces.
 */
public interface LiveTripMapContract {

    /**
     * Lets the presenter set the GPS indicator and check location permission.
     */
    interface View {
        void updateGpsStatus(@NonNull LocationAccuracyCategory status);
        boolean isLocationPermissionGranted();
    }

    /**
     * Called by LiveTripMapFragment on lifecycle events and button taps.
     */
    interface Presenter {
        void shouldCenterOnMyLocation();
        void setupMapIfNeeded(GoogleMapProvider mapProvider);
        void onViewDestroyed();
        void onViewPaused();
        void onViewResumed();
    }
}
