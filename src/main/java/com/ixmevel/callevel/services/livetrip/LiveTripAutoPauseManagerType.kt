/*
 * Contract for auto-pause detection: binds trip and state collaborators, takes each location with
 * its trip point, exposes the last auto-pause location, and resets on resume.
 */
package com.ixmevel.callevel.services.livetrip

import android.location.Location

import com.ixmevel.callevel.trips.model.TripPoint

interface LiveTripAutoPauseManagerType {
    /**
     * The location (if any) where the auto-pause occurred.
     */
    val autoPauseLocation: Location?

    fun bindActiveTripProvider(activeTripProvider: ActiveTripProvider)
    fun bindLiveTripStateUpdater(liveTripStateUpdater: LiveTripStateUpdater)

    fun receivedLocationAndPoint(location: Location, tripPoint: TripPoint)

    fun tripResumed()
}
