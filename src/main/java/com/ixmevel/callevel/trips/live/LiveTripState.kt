package com.ixmevel.callevel.trips.live

import android.os.Bundle
import com.ixmevel.callevel.trips.starttrip.StartTripRequestOptions

/**
 * What the live trip screen keeps across recreation: which notices it has shown, the pending start
 * and stop requests, the chosen trip options and the running trip's id.
 */
interface LiveTripState {
    var hasShownCountdown: Boolean
    var isShowingTripComplete: Boolean
    var isShowingTripPaused: Boolean
    var shouldStartNewTrip: Boolean
    var shouldStopCurrentTrip: Boolean
    var startTripRequestOptions: StartTripRequestOptions
    var tripOptionsBundle: Bundle?
    /**
     * -1 when no trip is running.
     */
    var currentTripId: Long
}
