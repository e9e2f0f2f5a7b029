/*
 * Declares dependency binding, broadcast registration and widget state calls; binding must precede
 * startReceivingUpdates or startTracking.
 */
package com.ixmevel.callevel.services.livetrip

interface LiveTripTrackingWidgetManagerType {
    fun bindActiveTripProvider(activeTripProvider: ActiveTripProvider)
    fun bindLiveTripStateUpdater(stateUpdater: LiveTripStateUpdater)
    fun startReceivingUpdates()
    fun stopReceivingUpdates()
    fun startTracking()
    fun pauseTracking()
    fun resumeTracking()
    fun stopTracking()
}
