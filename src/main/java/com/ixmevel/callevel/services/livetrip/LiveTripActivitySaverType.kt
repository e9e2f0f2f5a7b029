package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.trips.StepsUtils
import com.ixmevel.callevel.audiocue.IAudioCueManager
import com.ixmevel.callevel.trips.model.Trip

/**
 * Bind steps utils and the audio cue manager before saving, or cadence stop and outro cues are
 * skipped.
 */
interface LiveTripActivitySaverType {

    /**
     * Saves the steps utils for later
     */
    fun bindStepsUtils(stepsUtils: StepsUtils?)

    /**
     * Saves the audio cue manager for later
     */
    fun bindAudioCueManager(audioCueManager: IAudioCueManager?)

    /**
     * Sets some important defaults on `trip`.
     */
    fun prepareToSaveTrip(trip: Trip)

    /**
     * Stops tracking and saves `trip` to the database.
     */
    fun saveActivity(trip: Trip)

    /**
     * Copies details from `placeholderTrip` back over to `trip`, then saves.
     */
    fun saveStopwatchActivity(trip: Trip, placeholderTrip: Trip?)

}
