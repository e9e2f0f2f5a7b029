/*
 * Stands in for a real location provider. Its request and remove calls only flip a flag that other
 * code can read through locationUpdatesRequested, and it registers no listener with the system
 * LocationManager. The last location comes from the GPS provider's cached fix, and GPS state
 * requests do nothing.
 */
package com.ixmevel.callevel.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.ixmevel.callevel.core.location.LocationProviderInterface;
import com.ixmevel.callevel.core.location.RKLocationManagerDelegate;
import com.google.common.base.Optional;

/**
 * RKSimulatedLocationProvider simulates location updates using the GPS location provider.
 */
public class RKSimulatedLocationProvider implements LocationProviderInterface {

    private static String TAG = "RKSimulatedLocationProvider";
    private LocationManager locationManager;
    /**
     * Starts false; only requestLocationUpdates sets it and only removeLocationUpdates clears it.
     */
    private boolean locationUpdatesRequested = false;
    private RKLocationManagerDelegate delegate;

    public RKSimulatedLocationProvider(Context context, RKLocationManagerDelegate delegate) {
        this.delegate = delegate;
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void bindDelegate(RKLocationManagerDelegate delegate) {
        // Replaces the delegate that was given to the constructor.
        this.delegate = delegate;
    }

    @Override
    public void requestLocationUpdates() {
        locationUpdatesRequested = true;
    }

    @Override
    public void removeLocationUpdates() {
        locationUpdatesRequested = false;
    }

    @Override
    public void requestGpsProviderStateUpdates() {
        // no-op
    }

    @Override
    public void removeGpsProviderStateUpdates() {
        // no-op
    }

    @Override
    public Optional<Location> getLastLocation() {
        // getLastKnownLocation returns null when the GPS provider has no cached fix, and
        // fromNullable turns that into Optional.absent().
        return Optional.fromNullable(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
    }

    public boolean locationUpdatesRequested() {
        return locationUpdatesRequested;
    }
}
