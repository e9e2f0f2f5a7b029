/*
 * Contract for the start-trip location source: streams of accuracy, GPS provider state and
 * map-view fixes, an analytics string, and calls for registration, unregistration and view
 * visibility.
 */
package com.ixmevel.callevel.trips.starttrip

import android.location.Location
import com.ixmevel.callevel.core.location.RKLocationManager
import com.ixmevel.callevel.trips.model.LocationAccuracyCategory

import io.reactivex.Flowable

interface StartTripLocationProviderType {

    val locationAccuracyFlowable: Flowable<LocationAccuracyCategory>

    val gpsProviderStateFlowable: Flowable<RKLocationManager.GpsProviderState>

    val mapViewLocationFlowable: Flowable<Location>

    val lastLocationAccuracyAnalyticsAttribute: String

    fun onViewVisible()

    fun registerForLocationUpdates()

    fun unregisterForLocationUpdates()
}
