/*
 * Requests high-accuracy fused location updates through a Google API client and republishes each
 * fix on a relay. Start requests updates right away if the client is connected. Otherwise it
 * registers for connection callbacks and requests updates in onConnected. The gathering flag turns
 * true only when the request result reports success. It turns false on stop while connected, or
 * when the connection is suspended.
 */
package com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.LocationProviders;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;

class WearLocationProvider implements WearLocationProviderContract, LocationListener, GoogleApiClient.ConnectionCallbacks {
    private static final String TAG = WearLocationProvider.class.getSimpleName();

    private final GoogleApiClient googleApiClient;
    /**
     * A publish relay never errors or completes, and subscribers see only fixes that arrive after
     * they subscribe.
     */
    private final PublishRelay<Location> locationRelay = PublishRelay.create();
    private boolean isGatheringLocation = false;

    WearLocationProvider(GoogleApiClient googleApiClient) {
        this.googleApiClient = googleApiClient;
    }

    @Override
    public void startGatheringLocation() {
        if (googleApiClient.isConnected()) {
            startLocationListening();
        } else {
            // The callbacks stay registered until stop, so every later connection, including a
            // reconnect after suspension, requests updates again.
            googleApiClient.registerConnectionCallbacks(this);
        }
    }

    @Override
    public void stopGatheringLocation() {
        // The callbacks are always unregistered. If the client is disconnected, the flag is left
        // as it is.
        googleApiClient.unregisterConnectionCallbacks(this);
        if (googleApiClient.isConnected()) {
            // Updates can only be removed through a connected client.
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            isGatheringLocation = false;
        }
    }

    @Override
    public Observable<Location> getLocationObservable() {
        return locationRelay;
    }

    @Override
    public boolean isGatheringLocation() {
        return isGatheringLocation;
    }


    @Override
    public void onLocationChanged(Location location) {
        locationRelay.accept(location);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        startLocationListening();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // The callbacks are not touched here, so updates resume on reconnection only if start
        // originally took the registration path.
        isGatheringLocation = false;
    }

    private void startLocationListening() {
        LocationRequest locationRequest = new LocationRequest();
        // Updates are preferred every 5 seconds, and fixes are accepted as often as once a second
        // when other requests produce them.
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        try {
            PendingResult<Status> pendingResult = LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            // The flag is set asynchronously, so isGatheringLocation stays false until this
            // callback reports success; a failed status leaves the flag unchanged.
            pendingResult.setResultCallback(status -> {
                if (!status.isSuccess()) {
                    Log.e(TAG, "Failed to fetch location services.");
                } else {
                    isGatheringLocation = true;
                }
            });
        } catch (SecurityException ex) {
            Log.e(TAG, "Failed to fetch location services, permission not granted.", ex);
        }
    }
}
