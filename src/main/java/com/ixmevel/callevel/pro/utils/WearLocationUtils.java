/*
 * Starts and stops fused location updates for a listener through a Google API client.
 */
package com.ixmevel.callevel.pro.utils;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class WearLocationUtils {
    public static void requestLocation(Context context, GoogleApiClient googleApiClient, LocationListener locationListener, ResultCallback<Status> statusResultCallback) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Nothing is requested, and the status callback never runs, unless the GPS provider is
        // enabled.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            LocationRequest mLocationRequest = new LocationRequest();
            // Asks for a fix about every 5000 ms at high accuracy, and accepts fixes as often as
            // every 1000 ms.
            mLocationRequest.setInterval(5000);
            mLocationRequest.setFastestInterval(1000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            PendingResult<Status> result = LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mLocationRequest, locationListener);
            // The callback is optional; when it is null, the pending result's status is not
            // observed.
            if(statusResultCallback != null) {
                result.setResultCallback(statusResultCallback);
            }
        }
    }

    public static void stopLocationUpdates(GoogleApiClient googleApiClient, LocationListener locationListener) {
        // Removal is only attempted on a connected client; otherwise the method returns without
        // making any call.
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, locationListener);
        }
    }
}
