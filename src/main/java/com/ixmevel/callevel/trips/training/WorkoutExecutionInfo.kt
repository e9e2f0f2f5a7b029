package com.ixmevel.callevel.trips.training

import android.content.Context
import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.audiocue.AbstractAudioCue
import com.ixmevel.callevel.audiocue.scheduler.AudioCueScheduler
import com.ixmevel.callevel.trips.audiocue.trigger.ActiveTripStatsProvider

/**
 * Bundles what a running workout needs: unit and fun-cue settings, trip stats, cue sources and the
 * scheduler.
 */
interface WorkoutExecutionInfo {
    val allowFunCues: Boolean
    val metricUnits: Boolean
    val activeTripStatsProvider: ActiveTripStatsProvider
    val context: Context
    val workoutCueResourceProvider: WorkoutCueResourceProvider
    val audioCueScheduler: AudioCueScheduler
    /**
     * Turns each audio cue into a scheduler request. The Unit argument carries no extra input.
     */
    val audioCueSchedulerRequestMapper: Mapper<AbstractAudioCue, AudioCueScheduler.Request, Unit>
}
