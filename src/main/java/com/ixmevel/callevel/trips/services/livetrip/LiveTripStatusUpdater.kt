/*
 * Single entry point for changing the current live-trip Status.
 */
package com.ixmevel.callevel.trips.services.livetrip

import com.ixmevel.callevel.services.livetrip.Status
interface LiveTripStatusUpdater {
    fun setStatus(status: Status)
}
