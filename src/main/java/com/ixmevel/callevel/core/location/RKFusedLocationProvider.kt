/*
 * Wraps the Google Play services fused location client behind LocationProviderInterface. A caller
 * binds a delegate and then calls requestLocationUpdates, which registers one callback; that
 * callback stores each result's last location in lastKnownLocation and passes it to the delegate.
 * removeLocationUpdates unregisters the same callback. getLastLocation returns the stored
 * location, and only when none is stored does it wait up to about one second for the client's own
 * last location. The GPS provider-state methods do nothing.
 */
package com.ixmevel.callevel.core.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import com.ixmevel.callevel.logging.log.LogUtil
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.common.base.Optional

/**
 * Class RKFusedLocationProvider provides a Location for the last known Location if the
 * Location is cached.  Otherwise it waits briefly for the provider's last location and
 * returns an absent Optional if none arrives.  Also allows for setting
 * a callback that will receive location updates.
 */
class RKFusedLocationProvider(val context: Context): LocationProviderInterface {
    private val fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    private val tag = RKFusedLocationProvider::class.java.name

    /**
     * Set by bindDelegate and read on every update, so rebinding takes effect on the next result;
     * while it is null, updates are still stored but not forwarded.
     */
    private var delegate: RKLocationManagerDelegate? = null
    /**
     * Written by both the update callback and getLastLocation; once it is non-null,
     * getLastLocation stops querying the client.
     */
    private var lastKnownLocation: Location? = null

    /**
     * Kept as a field because removeLocationUpdates must pass this same instance to unregister it.
     */
    private val locationUpdatesCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            // Overwrites the stored value, so getLastLocation returns the most recent update
            // rather than the first.
            lastKnownLocation = result.lastLocation
            LogUtil.v(tag, "Received location result from provider: " + lastKnownLocation?.provider)
            delegate?.receivedRawLocation(lastKnownLocation)
        }
    }

    /**
     * A blocking alternative to `getLastLocation()`.
     *
     * @return is the last known Location, if available.  Otherwise, null will be returned.
     */
    private fun blockingGetLastLocation(): Location? {
        val startTime = System.currentTimeMillis()

        var lastLocation: Location? = null
        try {
            fusedLocationClient.lastLocation.addOnSuccessListener { location ->
                lastLocation = location
            }

            // Checks every 5 ms until the success listener sets a value or 1000 ms pass, which is
            // at most about 200 checks; a task that succeeds with no location waits out the full
            // second.
            while (lastLocation == null && System.currentTimeMillis() - startTime <= 1000) {
                Thread.sleep(5)
            }

            if (lastLocation == null) {
                LogUtil.w(tag, "Could not get last known location within the specified timeout")
            }
        } catch (e: Exception) {
            LogUtil.e(tag, "Exception getting last location", e)
        }

        return lastLocation
    }

    /**
     * Creates a Location Request used for requesting regular location updates from the location provider.
     */
    private fun getLocationRequest(): LocationRequest {
        // Asks for updates about every 10 s, accepts them as often as every 5 s, and uses high
        // accuracy.
        return LocationRequest().apply {
            interval = 10000
            fastestInterval = 5000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    override fun bindDelegate(delegate: RKLocationManagerDelegate?) {
        this.delegate = delegate
    }

    override fun getLastLocation(): Optional<Location> {
        // The blocking query runs only while nothing is stored, so later calls return without
        // waiting.
        if (lastKnownLocation == null) {
            lastKnownLocation = blockingGetLastLocation()
        }

        return Optional.fromNullable(lastKnownLocation)
    }

    override fun removeGpsProviderStateUpdates() {
        //No-op
    }

    override fun removeLocationUpdates() {
        LogUtil.d(tag, "Removing location updates")
        try {
            // The completion listener only logs, and a failed removal leaves no state changed
            // here.
            fusedLocationClient.removeLocationUpdates(locationUpdatesCallback)
                .addOnCompleteListener {
                    if (it.isSuccessful) {
                        LogUtil.d(tag, "Successfully removed location updates")
                    } else {
                        LogUtil.e(tag, "Failed to remove location updates", it.exception)
                    }
                }
        } catch (e: Exception) {
            LogUtil.e(tag, "Failed to remove location updates", e)
        }
    }

    override fun requestGpsProviderStateUpdates() {
        //No-op
    }

    /**
     * No permission check is made here; an exception thrown while making the request is caught and
     * logged below.
     */
    @SuppressLint("MissingPermission")
    override fun requestLocationUpdates() {
        LogUtil.d(tag, "Requesting location updates")
        try {
            // Passing the main looper makes the callback, and so the delegate, run on the main
            // thread.
            fusedLocationClient.requestLocationUpdates(getLocationRequest(), locationUpdatesCallback, Looper.getMainLooper())
                .addOnCompleteListener {
                    if (it.isSuccessful) {
                        LogUtil.d(tag, "Successfully sent request for location updates")
                    } else {
                        LogUtil.e(tag, "Failed to send request for location updates", it.exception)
                    }
                }
        } catch (e: Exception) {
            LogUtil.e(tag, "Failed to send request for location updates", e)
        }
    }
}
