package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.audiocue.IAudioCueManager
import com.ixmevel.callevel.trips.model.Trip

/**
 * Interface for creating AudioCueManagers
 */
interface AudioCueManagerCreatorType {

    /**
     * Create an instance of [IAudioCueManager]
     */
    fun create(tripPropertyHolder: TripPropertyHolder, trip: Trip): IAudioCueManager
}
