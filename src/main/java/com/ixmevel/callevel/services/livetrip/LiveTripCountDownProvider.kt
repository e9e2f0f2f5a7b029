/*
 * Read access to the current live-trip countdown value.
 */
package com.ixmevel.callevel.services.livetrip

interface LiveTripCountDownProvider {
    fun getCountdownCount(): Int
}
