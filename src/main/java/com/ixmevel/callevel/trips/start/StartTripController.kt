package com.ixmevel.callevel.trips.start

import com.ixmevel.callevel.trips.starttrip.StartTripRequestOptions
import io.reactivex.Single

/**
 * Handles a request to start a live trip from a screen other than the live trip screen.
 */
interface StartTripController {

    /**
     * Runs the start checklist (permissions, power saving, notification channel, GPS, audio cues)
     * and starts the trip when it passes; emits whether the trip was started.
     */
    fun handleStartTripRequest(startTripRequestOptions: StartTripRequestOptions): Single<Boolean>
}
