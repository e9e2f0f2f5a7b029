/*
 * Adapts the fused location client to LocationProviderInterface: a single LocationCallback caches
 * each result's last location in lastKnownLocation and forwards it to whichever delegate was last
 * bound. getLastLocation answers from that cache and, only when it is empty, waits up to about a
 * second for the client's stored last location. requestLocationUpdates registers the callback for
 * high-accuracy updates on the main looper, and removeLocationUpdates unregisters that same
 * instance. The GPS provider state hooks do nothing here.
 */
package com.ixmevel.callevel.location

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
 *  This class is a wrapper around [FusedLocationProviderClient]
 *
 *  This class handles the [FusedLocationProviderClient]'s `LocationCallback`
 *  and then passes the raw locations back up to the bound [RKLocationManagerDelegate].
 */
class RKFusedLocationProvider(private val context: Context) : LocationProviderInterface {

    private val tag = RKFusedLocationProvider::class.java.name
    /**
     * Replaced on each bindDelegate; while it is null, results are still cached but go nowhere.
     */
    private var delegate: RKLocationManagerDelegate? = null
    private val fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    /**
     * Written both by the update callback and by the getLastLocation fallback; a null result sets
     * it back to null, which makes the next getLastLocation wait again.
     */
    private var lastKnownLocation: Location? = null
    private val locationUpdatesCallback: LocationCallback = object: LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult?) {
            // A null result stores null here, and the delegate then receives null.
            lastKnownLocation = locationResult?.lastLocation
            LogUtil.v(tag, "Received location result from provider: ${lastKnownLocation?.provider}")
            delegate?.receivedRawLocation(lastKnownLocation)
        }
    }

    /**
     *  Calls the last location result, waits for up to 1 second for the result to be returned
     *
     *  If the result is not returned within 1 second this will return null.
     */
    @SuppressLint("MissingPermission")
    private fun blockingGetLastLocation(): Location? {
        // Polls every 5 ms until the success listener has set a value or more than 1000 ms have
        // passed since this start time; a lookup that succeeds with a null location therefore
        // still waits out the full timeout, and any exception is logged and yields null.
        val startTimeMs = System.currentTimeMillis()
        var locationToReturn: Location? = null
        try {
            fusedLocationClient.lastLocation
                    .addOnSuccessListener { location: Location? ->
                        locationToReturn = location
                    }

            while (locationToReturn == null && System.currentTimeMillis() - startTimeMs <= 1000 ) {
                Thread.sleep(5)
            }

            if(locationToReturn == null) {
                LogUtil.w(tag, "Could not get last known location within the specified timeout")
            }
        } catch(e: Exception) {
            LogUtil.e(tag, "Exception getting last location", e)
        }

        return locationToReturn
    }

    /**
     *  Builds and returns a [LocationRequest] that will be used to request location updates from the fused location provider
     */
    private fun getLocationRequest(): LocationRequest {
        return LocationRequest().apply {
            // Asks for updates about every 10 s, and accepts them as often as every 5 s.
            interval = 10000
            fastestInterval = 5000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    override fun bindDelegate(delegate: RKLocationManagerDelegate?) {
        this.delegate = delegate
    }

    override fun getLastLocation(): Optional<Location> {
        // A cached value wins; the blocking lookup runs only while nothing is cached.
        if(lastKnownLocation == null) {
            lastKnownLocation = blockingGetLastLocation()
        }
        return Optional.fromNullable(lastKnownLocation)
    }

    @SuppressLint("MissingPermission")
    override fun requestLocationUpdates() {
        LogUtil.d(tag, "Requesting location updates")
        try {
            // Results are delivered on the main looper, so the callback and delegate run on the
            // main thread; the completion listener only logs whether registration succeeded, and a
            // synchronous throw is logged the same way.
            fusedLocationClient
                    .requestLocationUpdates(getLocationRequest(), locationUpdatesCallback, Looper.getMainLooper())
                    .addOnCompleteListener { task ->
                        if(task.isSuccessful) {
                            LogUtil.d(tag, "Successfully sent request for location updates")
                        } else {
                            LogUtil.e(tag, "Failed to send request for location updates", task.exception)
                        }
                    }
        } catch (e: Exception) {
            LogUtil.e(tag,"Failed to send request for location updates", e)
        }
    }

    override fun removeLocationUpdates() {
        LogUtil.d(tag, "Removing location updates")
        try {
            // Passes the same callback object that requestLocationUpdates registered, which is
            // what lets the client match the registration and drop it.
            fusedLocationClient.removeLocationUpdates(locationUpdatesCallback)
                    .addOnCompleteListener { task ->
                        if(task.isSuccessful) {
                            LogUtil.d(tag, "Successfully removed location updates")
                        } else {
                            LogUtil.e(tag,"Failed to remove location updates", task.exception)
                        }
                    }
        } catch (e: Exception) {
            LogUtil.e(tag,"Failed to remove location updates", e)
        }


    }

    /**
     * Both GPS provider state hooks are empty, so callers get no provider-state changes from this
     * implementation.
     */
    override fun requestGpsProviderStateUpdates() {
        //NO-OP
    }

    override fun removeGpsProviderStateUpdates() {
        //NO-OP
    }

}
