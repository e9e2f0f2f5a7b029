/*
 * Contract for pushing trip state changes and stats to a tracking widget.
 */
package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.trips.model.Trip

interface TrackingWidgetType {
    fun setActivityPaused()
    fun setActivityResumed()
    fun setActivityStarted()
    fun setActivityStopped()
    fun updateStats(trip: Trip)
}
