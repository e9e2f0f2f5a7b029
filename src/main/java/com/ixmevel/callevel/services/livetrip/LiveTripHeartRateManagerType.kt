/*
 * Heart rate tracking contract for a live trip; bind the trip provider before starting.
 */
package com.ixmevel.callevel.services.livetrip

interface LiveTripHeartRateManagerType: HeartRateProvider {

    fun bindActiveTripProvider(activeTripProvider: ActiveTripProvider)
    fun startTracking()
    fun stopTracking()
    fun suspendTracking()
}
