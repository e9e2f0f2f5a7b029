/*
 * Turns Android GPS location updates into speed and location samples, keeps the latest of each
 * under the ML lock, and hands them to two listener sets through Runnables posted on
 * mCallbackHandler. start registers a LocationListener with the GPS provider once at least one
 * location permission is granted, using ML.context as the marker that it has started. stop clears
 * that marker, drops every listener and unregisters. getSpeedData lets callers read the latest
 * speed without subscribing.
 */
package com.ralrevio.connector;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.ralrevio.common.datatypes.GeoLocation;
import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.SpeedProvider;

import java.util.concurrent.CopyOnWriteArraySet;

public class GpsConnector implements SpeedProvider {

    private static final Logger L = new Logger("GpsConnector");

    // --------------------------------------------------------------------------------------------

    public static class Data extends CapabilityData {

        /**
         * This is derived from location once in the constructor and kept alongside the raw
         * Location.
         */
        private final GeoLocation geoLocation;
        private final Location location;

        public Data(long timestamp, Location location) {
            super(timestamp);
            this.location = location;
            this.geoLocation = GeoLocation.fromAndroidLocation(location);
        }
    }

    public interface Listener {
        void onGpsData(Data data);
    }

    // --------------------------------------------------------------------------------------------

    private final Handler mCallbackHandler;
    private final MustLock ML;
    /**
     * Copy-on-write sets let posted Runnables iterate while listeners change without
     * ConcurrentModificationException. Each loop sees the set as it was when iteration began.
     */
    private final CopyOnWriteArraySet<Listener> mGpsDataListeners;
    private final CopyOnWriteArraySet<SpeedProvider.Listener> mSpeedProviderListeners;
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // A null fix is dropped, so neither a stored sample nor any listener sees it.
            if (location == null)
                return;

            synchronized (ML) {
                Speed speed = Speed.fromMetersPerSecond(location.getSpeed());
                L.d("onLocationChanged", location, speed);

                // The speed sample and the location sample from the same fix share one timestamp,
                // so they can be matched. The speed goes out first.
                final long timestamp = TimeInstant.nowMs();
                ML.gpsSpeedData = new SpeedProvider.Data(timestamp, speed);
                notifyGpsSpeedData(ML.gpsSpeedData);

                ML.gpsData = new Data(timestamp, location);
                notifyGpsData(ML.gpsData);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    private void notifyGpsData(final Data data) {
        L.v("notifyGpsData", data);
        // With no listeners nothing is posted. Otherwise the set is read when the Runnable runs,
        // so the listeners present at that time receive the data.
        if (mGpsDataListeners.isEmpty())
            return;
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (GpsConnector.Listener l : mGpsDataListeners)
                    l.onGpsData(data);
            }
        });
    }

    private void notifyGpsSpeedData(final SpeedProvider.Data data) {
        L.v("notifyGpsSpeedData", data);
        if (mSpeedProviderListeners.isEmpty())
            return;
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SpeedProvider.Listener l : mSpeedProviderListeners)
                    l.onSpeedData(data);
            }
        });
    }

    // --------------------------------------------------------------------------------------------


    public GpsConnector() {
        mCallbackHandler = new Handler(L.getTag());
        mSpeedProviderListeners = new CopyOnWriteArraySet<>();
        mGpsDataListeners = new CopyOnWriteArraySet<>();
        ML = new MustLock();
    }

    /**
     * NOTE: Requires android.permission.ACCESS_FINE_LOCATION or android.permission.ACCESS_COARSE_LOCATION
     * <p>
     * <uses-permission android:name="android.permission.ACCESS_FINE_LOCATION" />
     * <uses-permission android:name="android.permission.ACCESS_COARSE_LOCATION" />
     *
     * @return true if started or already started, false otherwise
     */
    @SuppressWarnings("MissingPermission")
    public boolean start(Context context) {
        synchronized (ML) {
            // ML.context is set only after updates are requested. A start that fails on the
            // LocationManager or on permissions therefore leaves it null and can be retried.
            if (ML.context != null) {
                L.i("start already started");
                return true;
            } else {
                L.i("start");
            }

            LocationManager locationManager = (LocationManager)
                    context.getSystemService(Context.LOCATION_SERVICE);

            if (locationManager == null) {
                L.e("start no LocationManager");
                return false;
            }

            // This fails only when both permissions are denied, so either one is enough.
            if ((context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED)
                    &&
                    (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED)) {
                L.e("start no permissions");
                return false;
            }

            // A minimum time and distance of 0 asks for every fix the GPS provider reports.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
                    mLocationListener);

            ML.context = context;

            return true;
        }
    }

    public void stop() {
        Context context;
        // The marker is cleared under the lock and the rest runs outside it, so a second stop
        // returns early.
        synchronized (ML) {
            if (ML.context == null) {
                L.i("stop already stopped");
                return;
            } else {
                L.i("stop");
            }
            context = ML.context;
            ML.context = null;
        }

        // Listeners are dropped on stop, so none from before carry over into a later start.
        mGpsDataListeners.clear();
        mSpeedProviderListeners.clear();

        LocationManager locationManager = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);

        if (locationManager == null) {
            L.e("stop no LocationManager");
            return;
        }

        // removeUpdates is reached only when the LocationManager exists and one of the permissions
        // is still granted.
        if ((context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)
                &&
                (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED)) {
            L.e("stop no permissions");
            return;
        }

        locationManager.removeUpdates(mLocationListener);
    }

    /**
     * Returns the most recent speed available
     *
     * @return the most recent speed available or null
     */
    @Override
    public SpeedProvider.Data getSpeedData() {
        synchronized (ML) {
            // This is null until the first fix arrives. stop does not clear it, so the last speed
            // stays readable afterwards.
            return ML.gpsSpeedData;
        }
    }

    /** MUST only be accessed while ML is locked! */
    private static class MustLock {
        /**
         * This is non-null exactly while started, and stop also uses it to reach the
         * LocationManager.
         */
        Context context;
        Data gpsData;
        SpeedProvider.Data gpsSpeedData;
    }
}
