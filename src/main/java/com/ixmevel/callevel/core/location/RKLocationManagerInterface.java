package com.ixmevel.callevel.core.location;

import android.location.Location;

import com.google.common.base.Optional;

import io.reactivex.Flowable;

/**
 * A source of locations and GPS provider state. Updates are requested from the device while
 * someone observes them, and only once location permission is granted.
 */
public interface RKLocationManagerInterface {
    Optional<Location> getLastLocation();

    void onLocationPermissionGranted();

    Flowable<RKLocationManager.GpsProviderState> registerForGpsProviderStateUpdates();

    Flowable<Location> registerForLocationUpdates();
}
