package com.ixmevel.callevel.trips.live

import com.ixmevel.callevel.trips.starttrip.StartTripRequestOptions

/**
 * What the intent that opened the live trip screen asks for.
 */
data class LiveTripLaunchData(
    val isStartNewTrip: Boolean,
    val isStopCurrentTrip: Boolean,
    val tripRequestOptions: StartTripRequestOptions
)
