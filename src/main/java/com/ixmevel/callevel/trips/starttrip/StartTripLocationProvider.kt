/*
 * Turns one location manager's fixes and GPS provider state, plus fixes from an optional second
 * map-view manager, into three Flowables for the start-trip screen. registerForLocationUpdates
 * subscribes on the io scheduler and delivers on the main thread to handlers that push into
 * subjects and update the cached accuracy and fix flag, while unregisterForLocationUpdates
 * disposes those subscriptions and cancels the watchdog. Accuracy and provider state use
 * BehaviorSubjects, so a new subscriber gets the latest value at once; map-view fixes use a
 * PublishSubject, so a subscriber sees only later fixes. Disposing a downstream subscription also
 * disposes the matching upstream one.
 */
package com.ixmevel.callevel.trips.starttrip

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location

import com.ixmevel.callevel.core.location.RKLocationManager
import com.ixmevel.callevel.core.location.RKLocationManager.GpsProviderState
import com.ixmevel.callevel.core.location.RKLocationManagerInterface
import com.ixmevel.callevel.core.location.RKLocationStartWatchDogGroup
import com.ixmevel.callevel.logging.log.ErrorCategory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.model.LocationAccuracyCategory

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * Handles registering and unregistering location updates when starting a trip.
 *
 * Exposes Flowables that emit the GPS provider state, location accuracy and map view locations.
 **/
class StartTripLocationProvider(
    private val locationManager: RKLocationManagerInterface,
    private val mapViewLocationManager: RKLocationManagerInterface?,
    private val locationWatchDogGroup: RKLocationStartWatchDogGroup?,
    private val gpsAccessStatusTypeChecker: GpsServiceStatusType
) : GpsFixProvider, StartTripLocationProviderType {

    companion object {
        /**
         * The map-view manager and watchdog exist only when withMapView is true; otherwise both
         * are null and registerForLocationUpdates skips the map-view stream. The watchdog is given
         * the application context, not the passed context.
         */
        fun newInstance(withMapView: Boolean, context: Context): com.ixmevel.callevel.trips.starttrip.StartTripLocationProvider {
            val mapViewLocationManager = if (withMapView) {
                RKLocationManager.getFusedInstance()
            } else {
                null
            }
            val locationWatchDogGroup = if (withMapView) {
                RKLocationStartWatchDogGroup("Map View", RKLocationManager.LocationSource.FUSED_LOCATION, context.applicationContext)
            } else {
                null
            }

            return com.ixmevel.callevel.trips.starttrip.StartTripLocationProvider(
                locationManager = RKLocationManager.getInstance(),
                mapViewLocationManager = mapViewLocationManager,
                locationWatchDogGroup = locationWatchDogGroup,
                gpsAccessStatusTypeChecker = GpsServiceStatus(context.contentResolver)
            )
        }
    }

    private val tag = StartTripLocationProvider::class.java.name

    /**
     * Starts at NONE and returns to NONE when the provider is disabled, the signal is lost, or an
     * accuracy subscriber disposes; onLocationChanged compares against it so only category changes
     * are emitted.
     */
    private var lastLocationAccuracy = LocationAccuracyCategory.NONE
    private var gpsProviderStateDisposable: Disposable? = null
    private var locationDisposable: Disposable? = null
    private var mapViewLocationDisposable: Disposable? = null

    private val locationAccuracySubject: Subject<LocationAccuracyCategory> = BehaviorSubject.create()
    /**
     * When a subscriber disposes, the upstream location subscription is stopped and the cached
     * accuracy reset, though the BehaviorSubject keeps its last emitted value.
     */
    override val locationAccuracyFlowable: Flowable<LocationAccuracyCategory> =
        locationAccuracySubject
            .doOnDispose {
                locationDisposable?.dispose()
                lastLocationAccuracy = LocationAccuracyCategory.NONE
            }
            .toFlowable(BackpressureStrategy.BUFFER)

    private val gpsProviderStateSubject = BehaviorSubject.create<GpsProviderState>()
    override val gpsProviderStateFlowable: Flowable<GpsProviderState> =
        gpsProviderStateSubject.doOnDispose {
            gpsProviderStateDisposable?.dispose()
        }.toFlowable(BackpressureStrategy.BUFFER)

    private val mapViewLocationSubject = PublishSubject.create<Location>()
    /**
     * Disposal cancels the watchdog and stops the map-view subscription.
     */
    override val mapViewLocationFlowable: Flowable<Location> =
        mapViewLocationSubject.doOnDispose {
            locationWatchDogGroup?.cancel()
            mapViewLocationDisposable?.dispose()

        }.toFlowable(BackpressureStrategy.BUFFER)

    /**
     * True only while the last category is GOOD or FAIR; cleared when the provider is disabled or
     * the signal is lost.
     */
    private var gpsFixed = false
    override val hasGpsFix: Boolean get() = gpsFixed

    override val lastLocationAccuracyAnalyticsAttribute: String get() = lastLocationAccuracy.analyticsAttribute

    /**************** Update handling */
    private fun onGpsProviderStateUpdate(state: GpsProviderState) {
        gpsProviderStateSubject.onNext(state)
        // These two states force accuracy to NONE and drop the fix; every other state is only
        // forwarded.
        if (state == GpsProviderState.GPS_PROVIDER_DISABLED || state == GpsProviderState.GPS_SIGNAL_LOST) {
            lastLocationAccuracy = LocationAccuracyCategory.NONE
            locationAccuracySubject.onNext(LocationAccuracyCategory.NONE)
            gpsFixed = false
        }
    }

    /**
     * Null locations are ignored. Example: from NONE, a GOOD fix emits GOOD and sets the fix flag;
     * a second GOOD fix emits nothing.
     */
    private fun onLocationChanged(location: Location?) {
        if (location != null) {
            val locationAccuracyValue = LocationAccuracyCategory.getLocationAccuracyCategory(location.accuracy.toDouble())
            if (locationAccuracyValue != lastLocationAccuracy) {
                lastLocationAccuracy = locationAccuracyValue
                locationAccuracySubject.onNext(lastLocationAccuracy)
                gpsFixed = lastLocationAccuracy == LocationAccuracyCategory.GOOD || lastLocationAccuracy == LocationAccuracyCategory.FAIR
            }
        }
    }

    private fun onMapViewLocationChanged(location: Location) {
        // The watchdog is told about the fix before subscribers receive it.
        locationWatchDogGroup?.locationReceived(location)
        mapViewLocationSubject.onNext(location)
    }

    private fun unsubscribeSubscriptionIfSubscribed(disposable: Disposable?) {
        // A null or already disposed subscription is left alone.
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    /*************************************** Interface **************************************/
    override fun onViewVisible() {
        // Any value other than true maps to disabled.
        val state = when (gpsAccessStatusTypeChecker.enabled) {
            true -> GpsProviderState.GPS_PROVIDER_ENABLED
            else -> GpsProviderState.GPS_PROVIDER_DISABLED
        }

        gpsProviderStateSubject.onNext(state)

        // Emit the latest known accuracy
        locationAccuracySubject.onNext(lastLocationAccuracy)
    }

    @SuppressLint("CheckResult")
    override fun registerForLocationUpdates() {
        // Any earlier subscription is disposed first so repeated calls do not stack subscriptions.
        unsubscribeSubscriptionIfSubscribed(locationDisposable)
        // onBackpressureLatest keeps only the newest fix if the main thread falls behind. An error
        // is logged and ends this subscription until the next registration.
        locationDisposable = locationManager.registerForLocationUpdates()
            .onBackpressureLatest()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::onLocationChanged,
            ) { t: Throwable ->
                LogUtil.e(
                    tag,
                    "Error in location subscription.",
                    t,
                    ErrorCategory.GPS
                )
            }

        unsubscribeSubscriptionIfSubscribed(gpsProviderStateDisposable)
        // There is no backpressure operator here, so each state change is delivered in order.
        gpsProviderStateDisposable = locationManager.registerForGpsProviderStateUpdates()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::onGpsProviderStateUpdate
            ) { t: Throwable ->
                LogUtil.e(
                    tag,
                    "Error in gps provider state subscription.",
                    t,
                    ErrorCategory.GPS
                )
            }

        // Runs only for instances built with a map view.
        if (mapViewLocationManager != null) {
            unsubscribeSubscriptionIfSubscribed(mapViewLocationDisposable)
            mapViewLocationDisposable = mapViewLocationManager.registerForLocationUpdates()
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    this::onMapViewLocationChanged
                ) { throwable: Throwable ->
                    LogUtil.e(
                        tag,
                        "Error in map view location subscription.",
                        throwable,
                        ErrorCategory.GPS
                    )
                }

            // Cancelling before starting restarts the watchdog's timing for this fresh
            // registration.
            locationWatchDogGroup?.cancel()
            locationWatchDogGroup?.startWatching()
        }
    }

    /**
     * The subjects are not completed, so existing Flowable subscribers stay attached and receive
     * values again after the next registration.
     */
    override fun unregisterForLocationUpdates() {
        unsubscribeSubscriptionIfSubscribed(locationDisposable)
        unsubscribeSubscriptionIfSubscribed(gpsProviderStateDisposable)
        unsubscribeSubscriptionIfSubscribed(mapViewLocationDisposable)
        locationWatchDogGroup?.cancel()
    }
}
