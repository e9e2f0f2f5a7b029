/*
 * Builds the audio cues used during a live trip, from the cue list to the fixed paused, resumed
 * and stopped sounds. Whether fun cues are allowed comes from the trip passed to onTripCreated,
 * and every cue built afterwards carries that setting.
 */
package com.ixmevel.callevel.services.livetrip

import android.content.Context

import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.audiocue.AbstractAudioCue
import com.ixmevel.callevel.audiocue.AudioCueList
import com.ixmevel.callevel.audiocue.FunAudioCue
import com.ixmevel.callevel.audiocue.ResourceAudioCue
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptPolicy
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptedPolicy
import com.ixmevel.callevel.trips.model.Trip

/**
 * Wrapper for [ResourceAudioCue] and related structures
 */
class ResourceAudioCueWrapper(private val context: Context) : AudioCueCreator {
    /**
     * Stays false until onTripCreated runs, so any cue built before then disallows fun cues.
     */
    private var allowFunCues: Boolean = false

    /**
     * Each call builds a new list using the current fun-cue setting.
     */
    override fun getAudioCueList() = AudioCueList(
        context, allowFunCues)

    /**
     * Uses only the context, not allowFunCues.
     */
    override fun getNewFunCue(): AbstractAudioCue = FunAudioCue.getNewFunCue(context)

    /**
     * The paused, resumed and stopped cues differ only in their raw resource; all interrupt other
     * cues and are dropped if interrupted.
     */
    override fun getPausedAudioCue(): AbstractAudioCue = ResourceAudioCue(
        R.raw.activity_paused,
        allowFunCues,
        AudioCueInterruptPolicy.INTERRUPT,
        AudioCueInterruptedPolicy.DROP,
        context)

    override fun getResumedAudioCue(): AbstractAudioCue = ResourceAudioCue(
        R.raw.activity_resumed,
        allowFunCues,
        AudioCueInterruptPolicy.INTERRUPT,
        AudioCueInterruptedPolicy.DROP,
        context)

    override fun getStoppedAudioCue(): AbstractAudioCue = ResourceAudioCue(
        R.raw.activity_stopped,
        allowFunCues,
        AudioCueInterruptPolicy.INTERRUPT,
        AudioCueInterruptedPolicy.DROP,
        context)

    override fun onTripCreated(trip: Trip) {
        // Later getter calls pick up this value; cues already built keep the old one.
        allowFunCues = trip.isAllowFunCues
    }
}
