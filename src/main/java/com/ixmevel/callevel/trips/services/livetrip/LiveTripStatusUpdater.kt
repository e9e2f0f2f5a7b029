package com.ixmevel.callevel.trips.services.livetrip

/**
 * Sets the live trip status and notifies observers of the new value.
 */
interface LiveTripStatusUpdater {
    fun setStatus(status: Status)
}
