/*
 * Contract for the live-trip point manager: binding its providers, receiving locations, and
 * reacting to start, pause, resume and suspend.
 */
package com.ixmevel.callevel.services.livetrip

interface LiveTripPointManagerType : LiveTripLocationReceiver {
    fun bindActiveTripProvider(activeTripProvider: ActiveTripProvider)

    fun bindLiveTripStateUpdater(stateUpdater: LiveTripStateUpdater)

    fun tripStarted()

    fun tripPaused()

    fun tripResumed()

    fun tripSuspended()
}
