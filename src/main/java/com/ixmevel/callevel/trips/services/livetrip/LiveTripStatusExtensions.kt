package com.ixmevel.callevel.trips.services.livetrip

import com.ixmevel.callevel.services.livetrip.Status

/**
 * True while the live trip is recording (not before it, in the countdown, paused, suspended or
 * after it).
 */
fun Status.tracking(): Boolean = this == Status.TRACKING
