/*
 * Write side of live-trip status: sets the current Status.
 */
package com.ixmevel.callevel.services.livetrip

interface LiveTripStatusUpdater {
    fun setStatus(status: Status)
}
