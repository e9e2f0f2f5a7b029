/*
 * Joins adapter access, adapter binding and point updates with trip-provider binding and the
 * pause, resume and summary events of a live trip.
 */
package com.ixmevel.callevel.trips.services.livetrip

import com.ixmevel.callevel.services.livetrip.ActiveTripProvider
interface LiveTripFitnessAdapterWrapperType : LiveTripFitnessAdapterProvider, LiveTripFitnessAdapterBinder, PointUpdateListener {
    fun bindActiveTripProvider(activeTripProvider: ActiveTripProvider)
    fun postRecordTripSummary()
    fun activityPaused()
    fun activityResumed()
}
