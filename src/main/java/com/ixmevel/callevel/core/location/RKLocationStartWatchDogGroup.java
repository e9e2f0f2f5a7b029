package com.ixmevel.callevel.core.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of start watchdog timers that log a message to all available loggers when a watchdog timer fires without a location received
 */
public class RKLocationStartWatchDogGroup implements RKLocationStartWatchDog.SystemLocationReceivedListener {
    private static final String TAG = RKLocationStartWatchDogGroup.class.getSimpleName();

    /** Default Watchdog timer timeouts in ms*/
    private static final int[] DEFAULT_TIMEOUTS = {(int) (20 * DateUtils.SECOND_IN_MILLIS), (int) (60 * DateUtils.SECOND_IN_MILLIS), (int) (2 * DateUtils.MINUTE_IN_MILLIS), (int) (5 * DateUtils.MINUTE_IN_MILLIS)};

    /** The watchdog timers*/
    private final List<RKLocationStartWatchDog> watchDogs = new ArrayList<>();

    /** LocationManager instance used as a way to listen for system location updates */
    private Optional<LocationManager> locationManager;

    /** FusedLocationProviderClient instance used as a way to listen for system location updates */
    private Optional<FusedLocationProviderClient> fusedLocationProviderClient;

    /** The source of system location updates to listen to. */
    private final RKLocationManager.LocationSource locationSource;

    /**
     * Set true by either listener and reset to false when watching starts, so it only reflects
     * the current watch session.
     */
    private boolean systemLocationReceived;

    private final Context context;

    /**
     * The Location Listener that listens for location updates from the OS Location Manager
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            LogUtil.v(TAG, "LocationManager update: location=" + location);
            systemLocationReceived = true;
        }
        
        @Override
        public void onStatusChanged(final String provider, final int status, final Bundle extras) {
            // Not handled
        }

        @Override
        public void onProviderEnabled(final String provider) {
            // Not handled
        }

        @Override
        public void onProviderDisabled(final String provider) {
            // Not handled
        }
    };

    /**
     * The Fused Location Callback that listens for location updates from the Google Play Services FusedLocationProviderClient
     */
    private final LocationCallback fusedLocationListener = new LocationCallback() {
        @Override
        public void onLocationResult(final LocationResult locationResult) {
            LogUtil.v(TAG, "FusedLocation update: location=" + locationResult.getLastLocation());
            systemLocationReceived = true;
        }
    };

    /**
     * Initialize this with a trigger source to be added as an event property
     * @param triggerSource a String describing the source of the trigger (used for logging purposes)
     * @param locationSource the source of system location updates for listening for location received
     * @param context application context
     */
    public RKLocationStartWatchDogGroup(final String triggerSource, final RKLocationManager.LocationSource locationSource, final Context context) {
        this.locationManager = Optional.absent();
        this.fusedLocationProviderClient = Optional.absent();
        this.locationSource = locationSource;
        this.context = context;

        // One watchdog per timeout, so a single start can report up to four events at increasing
        // delays. All of them share this group as their listener.
        for (final int timeout : DEFAULT_TIMEOUTS) {
            watchDogs.add(new RKLocationStartWatchDog(triggerSource, context, timeout, this));
        }
    }

    /** Removes the listeners registered with the LocationManager and/or FusedLocationProviderClient when we no longer need them to get updates. */
    private void cancelSystemLocationUpdates() {
        // Cancel the OS location provider
        if (locationManager.isPresent()) {
            // locationManager is cleared only when removeUpdates succeeds. After a
            // SecurityException it stays present, so a later cancel tries again.
            try {
                locationManager.get().removeUpdates(locationListener);
                locationManager = Optional.absent();
            }
            catch (final SecurityException e) {
                LogUtil.e(TAG, "SecurityException when removing LocationManager updates!", e);
            }
        }

        // Cancel the FusedLocationProviderClient, if set
        if (fusedLocationProviderClient.isPresent()) {
            fusedLocationProviderClient.get().removeLocationUpdates(fusedLocationListener);
            fusedLocationProviderClient = Optional.absent();
        }
    }

    /**
     * Registers the given location listener to get updates from the given source
     * @param locationSource a LocationSource of where to listen for updates from
     * @param context application context
     */
    private void setupSystemLocationUpdates(final RKLocationManager.LocationSource locationSource, final Context context) {
        switch(locationSource) {
            case GPS:
                // OS location provider
                locationManager = Optional.of((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
                try {
                    // Use minTime=0 milliseconds and minDistance=0 meters so we get updates on every real GPS point
                    locationManager.get().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
                }
                catch (final SecurityException e) {
                    // startWatching checks the location permission first, so this is not expected
                    LogUtil.e(TAG, "SecurityException when requesting LocationManager updates!", e);
                }
                catch (final IllegalArgumentException e) {
                    // Thrown when the requested location provider isn't available
                    return;
                }
                break;
            case FUSED_LOCATION:
                // Google Play Services Fused Location provider
                final FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
                // Asks for a fix about every 10000 ms and accepts them no faster than every 5000
                // ms.
                final LocationRequest locationRequest = new LocationRequest()
                        .setInterval(10 * DateUtils.SECOND_IN_MILLIS) // desired
                        .setFastestInterval(5 * DateUtils.SECOND_IN_MILLIS) // limit
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                fusedLocationProviderClient.requestLocationUpdates(locationRequest, fusedLocationListener, null);
                this.fusedLocationProviderClient = Optional.of(fusedLocationProviderClient);
                break;
            // Other sources register no listener. The watchdogs still run, and the flag keeps
            // whatever value it had.
            default:
                // Not handled
                break;
        }
    }

    /**
     * Cancels this group of watchdogs
     */
    public void cancel() {
        for (final RKLocationStartWatchDog watchDog : watchDogs) {
            watchDog.cancel();
        }
        cancelSystemLocationUpdates();
    }

    @Override
    public boolean isSystemLocationReceived() {
        return systemLocationReceived;
    }

    /**
     * The first app location stops the system listener but leaves the timers scheduled. A present
     * location keeps them from firing.
     */
    public void locationReceived(final Location location) {
        for (final RKLocationStartWatchDog watchDog : watchDogs) {
            watchDog.locationReceived(location);
        }

        // A null location also stops system updates, even though the watchdogs still treat it as
        // no location.
        cancelSystemLocationUpdates();
    }

    public void startWatching() {
        // The permission is checked before registering, so the SecurityException paths are not the
        // normal route.
        if (RKLocationManager.isLocationPermissionGranted()) {
            systemLocationReceived = false;
            setupSystemLocationUpdates(locationSource, context);
            for (final RKLocationStartWatchDog watchDog : watchDogs) {
                watchDog.startWatching();
            }
        } else {
            LogUtil.w(TAG, "Can't start watching, location permission not available");
        }
    }
}
