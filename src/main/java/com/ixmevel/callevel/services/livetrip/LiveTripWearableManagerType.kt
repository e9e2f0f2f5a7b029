/*
 * Defines the contract for relaying a live trip to wearables: bind the updater, drive the tracking
 * states, and report a save or discard.
 */
package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.trips.model.ActiveTrip

interface LiveTripWearableManagerType {
    fun bindLiveTripStateUpdater(liveTripStateUpdater: LiveTripStateUpdater)
    fun startTracking(trip: ActiveTrip)
    fun pauseTracking()
    fun resumeTracking()
    fun stopTracking()
    fun suspendTracking()
    fun tripSaved()
    fun tripDiscarded()
}
