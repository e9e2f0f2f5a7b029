/*
 * Feeds GPS fixes and GPS on/off state to the bound delegate. LocationManager delivers fixes
 * through the LocationListener callbacks. GnssStatus start/stop callbacks and provider
 * enable/disable events both lead to handleGpsStarted or handleGpsStopped, which report the
 * provider state. Two flags, shared between the request and remove calls and the start handler,
 * let a request made while GPS was off take effect once GPS starts. Request and remove run later
 * on the main looper, so the flags change only after those calls return.
 */
package com.ixmevel.callevel.core.location;

import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;

public class RKGPSLocationProvider extends GnssStatus.Callback implements LocationListener, LocationProviderInterface {

    // Member Variables
    private final Context context;

    private RKLocationManagerDelegate delegate;

    private final LocationManager locationManager;

    /**
     * locationUpdatesRequested records that a caller asked for updates even if GPS was off then.
     * listeningForLocation records that this listener is actually registered with the
     * LocationManager.
     */
    private boolean locationUpdatesRequested = false;
    private boolean listeningForLocation = false;

    // Constructors
    RKGPSLocationProvider(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    // Private Methods

    private void handleGpsStarted() {
        // Carries out a deferred request: a request made while GPS was off set only
        // locationUpdatesRequested, so the listener is registered here. listeningForLocation
        // blocks a second registration.
        if (locationUpdatesRequested && !listeningForLocation && RKLocationManager.isGpsLocationEnabled(context.getContentResolver())) {
            requestLocationUpdates();
        }

        if (delegate != null) {
            delegate.gpsProviderStateChanged(RKLocationManager.GpsProviderState.GPS_PROVIDER_ENABLED);
        }
    }

    private void handleGpsStopped() {
        if (delegate != null) {
            // A stop callback alone does not decide the state. The location-mode setting does:
            // high accuracy or sensors only reports enabled, any other mode reports disabled.
            if (RKLocationManager.isGpsLocationEnabled(context.getContentResolver())) {
                delegate.gpsProviderStateChanged(RKLocationManager.GpsProviderState.GPS_PROVIDER_ENABLED);
            } else {
                delegate.gpsProviderStateChanged(RKLocationManager.GpsProviderState.GPS_PROVIDER_DISABLED);
            }
        }
    }

    // Overrides

    @Override
    public void bindDelegate(RKLocationManagerDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public Optional<Location> getLastLocation() {
        // Absent when the GPS provider has no cached fix.
        return Optional.fromNullable(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
    }

    @Override
    public void onLocationChanged(final Location location) {
        // Network fixes are logged and dropped. A fix from any other provider goes to the
        // delegate.
        if (!location.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
            LogUtil.v(RKGPSLocationProvider.class.getSimpleName(), "Received raw location=" + location);

            if (delegate != null) {
                delegate.receivedRawLocation(location);
            }
        } else {
            LogUtil.v(RKGPSLocationProvider.class.getSimpleName(), "Received raw NETWORK location=" + location + ". Ignoring...");
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        LogUtil.i(RKGPSLocationProvider.class.getSimpleName(), "RKGPSLocationProvider.onProviderDisabled(s=" + provider + ")");

        // Only GPS provider changes are reported; other providers are just logged.
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            handleGpsStopped();
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        LogUtil.i(RKGPSLocationProvider.class.getSimpleName(), "RKGPSLocationProvider.onProviderEnabled(s=" + provider + ")");

        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            handleGpsStarted();
        }
    }

    /**
     * GnssStatus callback, active between requestGpsProviderStateUpdates and
     * removeGpsProviderStateUpdates.
     */
    @Override
    public void onStarted() {
        super.onStarted();
        handleGpsStarted();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        LogUtil.i(RKGPSLocationProvider.class.getSimpleName(), "RKGPSLocationProvider.onStatusChanged(s=" + provider
                + ", i=" + status +
                ", bundle=" + extras + ")");
    }

    @Override
    public void onStopped() {
        super.onStopped();
        handleGpsStopped();
    }

    @Override
    public void removeGpsProviderStateUpdates() {
        LogUtil.d(RKGPSLocationProvider.class.getSimpleName(), "Removing GPS provider status updates.");
        locationManager.unregisterGnssStatusCallback(this);
    }

    @Override
    public void removeLocationUpdates() {
        // Clearing both flags here keeps handleGpsStarted from registering the listener again
        // after removal.
        new Handler(Looper.getMainLooper()).post(() -> {
            LogUtil.d(RKGPSLocationProvider.class.getSimpleName(), "Removing location updates.");
            locationManager.removeUpdates(this);
            locationUpdatesRequested = false;
            listeningForLocation = false;
        });
    }

    @Override
    public void requestGpsProviderStateUpdates() {
        LogUtil.d(RKGPSLocationProvider.class.getSimpleName(), "Requesting GPS provider status updates.");
        locationManager.registerGnssStatusCallback(this);
    }

    @Override
    public void requestLocationUpdates() {
        // The request called without a looper binds its callbacks to the calling thread's looper,
        // so posting to the main looper makes fixes arrive on the main thread whatever thread
        // calls this.
        new Handler(Looper.getMainLooper()).post(() -> {
            LogUtil.d(RKGPSLocationProvider.class.getSimpleName(), "Requesting location updates.");

            if (RKLocationManager.isGpsLocationEnabled(context.getContentResolver())) {
                // A minimum time of 0 ms and a distance of 0 m ask for every fix.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
                listeningForLocation = true;
            }

            // Set even when GPS is off, so a later GPS start registers the listener.
            locationUpdatesRequested = true;
        });
    }
}
