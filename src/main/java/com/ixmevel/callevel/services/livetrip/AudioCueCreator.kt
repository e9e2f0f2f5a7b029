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
    fun getAudioCueList(): AudioCueList

    /**
     * pausedAudioCue object
     */
    fun getPausedAudioCue(): AbstractAudioCue

    /**
     * resumedAudioCue object
     */
    fun getResumedAudioCue(): AbstractAudioCue

    /**
     * stoppedAudioCue object
     */
    fun getStoppedAudioCue(): AbstractAudioCue

    /**
     * newFunCueAudio object
     */
    fun getNewFunCue(): AbstractAudioCue

    /**
     * Called once the trip has been created
     * @param trip - trip object
     */
    fun onTripCreated(trip: Trip)
}
