/*
 * Wraps the RK location manager's update stream behind LiveTripLocationProviderType and hands each
 * location to the receiver on the main thread. registerForLocationUpdates starts or restarts the
 * mock GPS provider when it is enabled, then replaces any existing subscription.
 * unregisterForLocationUpdates stops mock GPS and disposes that subscription. locationDisposable
 * is the only state the two calls share.
 */
package com.ixmevel.callevel.services.livetrip

import android.annotation.SuppressLint
import android.content.Context

import com.ixmevel.callevel.core.location.RKLocationManager
import com.ixmevel.callevel.core.location.RKLocationManagerInterface
import com.ixmevel.callevel.logging.log.ErrorCategory
import com.ixmevel.callevel.logging.log.LogUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Provides access to location updates from the RK location manager, starting or restarting
 * the mock gps provider first when it is enabled.
 */
class LiveTripLocationProvider(
    private val locationPermissionChecker: LocationPermissionChecker,
    private val mockGpsLocationWrapper: MockGpsLocationWrapper,
    private val rkLocationManager: RKLocationManagerInterface,
    private val locationReceiver: LiveTripLocationReceiver
) : LiveTripLocationProviderType {
    private val TAG = "LiveTripLocationProvider"
    /**
     * Holds the one live subscription. Each register call replaces it and unregister disposes it.
     */
    private var locationDisposable: Disposable? = null

    /**
     * Marks the permission as granted if it is still needed and has been granted.
     */
    override fun checkPermission(context: Context) {
        if(locationPermissionChecker.needsPermission) {
            if (locationPermissionChecker.checkLocationPermission()) {
                locationPermissionChecker.markPermissionGranted()
            }
        }
    }


    /**
     * The method does no permission check itself; checkPermission is a separate call.
     */
    @SuppressLint("MissingPermission")
    override fun registerForLocationUpdates() {
        if (mockGpsLocationWrapper.enabled) {
            if (mockGpsLocationWrapper.started) {
                mockGpsLocationWrapper.restart()
            } else {
                mockGpsLocationWrapper.start()
            }
        }

        // Disposing the old subscription before assigning a new one means repeated register calls
        // never leave two streams delivering duplicate locations.
        locationDisposable?.let {
            if(!it.isDisposed){
                it.dispose()
            }
        }
        // onBackpressureLatest keeps only the newest location when the main thread falls behind.
        // An error is logged and ends the subscription, and nothing resubscribes until register is
        // called again.
        locationDisposable = rkLocationManager.registerForLocationUpdates().onBackpressureLatest()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                { location ->
                    locationReceiver.onLocationReceived(location)
                },{ error ->
                    LogUtil.e(TAG, "Error in location subscription", error, ErrorCategory.GPS)
                })
    }

    override fun unregisterForLocationUpdates() {
        LogUtil.d(TAG, "Unregistering for location updates")

        // Called whether or not mock GPS is enabled.
        mockGpsLocationWrapper.stop()

        // The field keeps the disposed object, so a later register or unregister sees isDisposed
        // and skips it.
        locationDisposable?.let {
            if(!it.isDisposed){
                it.dispose()
            }
        }
    }

    companion object {
        fun newInstance(context: Context, liveTripLocationReceiver: LiveTripLocationReceiver):LiveTripLocationProviderType {
            val rkWrapper = RKLocationManagerWrapper(context)
            val mockGpsWrapper =
                MockGpsLocationProviderWrapper(
                    context,
                )
            val rkLocationManager = RKLocationManager.getInstance()
            // The RKLocationManagerWrapper fills the permission-checker slot of the constructor.
            return LiveTripLocationProvider(rkWrapper, mockGpsWrapper, rkLocationManager, liveTripLocationReceiver)
        }
    }
}
