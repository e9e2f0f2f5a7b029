/*
 * Contract for logging a live trip's start and its stop status.
 */
package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.trips.model.Trip

interface LiveTripAnalyticsLoggerType {
    fun logTripStart(trip: Trip)
    fun logTripStopped(status: String)
}
