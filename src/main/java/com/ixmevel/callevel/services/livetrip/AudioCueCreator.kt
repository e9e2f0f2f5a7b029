package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.audiocue.AbstractAudioCue
import com.ixmevel.callevel.audiocue.AudioCueList
import com.ixmevel.callevel.trips.model.Trip

/**
 * Interface for creating AudioCues
 */
interface AudioCueCreator {

    /**
     * AudioCueList object
     */
    val audioCueList: AudioCueList

    /**
     * pausedAudioCue object
     */
    val pausedAudioCue: AbstractAudioCue

    /**
     * resumedAudioCue object
     */
    val resumedAudioCue: AbstractAudioCue

    /**
     * stoppedAudioCue object
     */
    val stoppedAudioCue: AbstractAudioCue

    /**
     * newFunCueAudio object
     */
    val newFunCue: AbstractAudioCue

    /**
     * Called once the trip has been created
     * @param trip - trip object
     */
    fun onTripCreated(trip: Trip)
}
