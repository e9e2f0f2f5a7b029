/*
 * Re-registers the GPS helper for location updates with the device's current interval and distance
 * parameters, but only while the device reports itself connected; otherwise it logs and does
 * nothing. gpsDevice must be set before this runs.
 */
package com.ralrevio.connector.conn.devices.internal;

import android.annotation.SuppressLint;
import android.location.LocationManager;

import com.ralrevio.common.log.Log;
import com.ralrevio.connector.conn.connections.params.GPSConnectionParams;

class ReconnectRunnable implements Runnable {
    private static final String TAG = "GPSDevice";

    GPSDevice gpsDevice;

    @SuppressLint("MissingPermission")
    @Override
    public void run() {
        if (!gpsDevice.isConnected()) {
            Log.w(TAG, "interrupt not connected");
            return;
        }

        Log.i(TAG, "interrupt reconnecting");
        GPSConnectionParams gpsParams = (GPSConnectionParams) gpsDevice.getConnectionParams();

        long minTimeMs = gpsParams.getMinTimeMs();
        float minDistanceMeter = gpsParams.getMinDistanceMeters();
        // Reuses the device's own helper, so fixes keep flowing through the same filters and
        // state.
        gpsDevice.mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTimeMs, minDistanceMeter,
                gpsDevice.mGpsHelper);
    }
}
