package com.ixmevel.callevel.trips.training

import android.content.Context
import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.audiocue.AbstractAudioCue
import com.ixmevel.callevel.audiocue.scheduler.AudioCueScheduler
import com.ixmevel.callevel.trips.audiocue.AudioCueTriggersActiveTripStats

/**
 * Bundles what a running workout needs: unit and cue-voice settings, trip stats, cue sources and
 * the scheduler.
 */
interface WorkoutExecutionInfo {
    val metricUnits: Boolean
    /**
     * True when a voice other than the default one is selected, so cues recorded only for the
     * default voice are left out.
     */
    val excludeNewCues: Boolean
    val audioCueTriggersActiveTripStats: AudioCueTriggersActiveTripStats
    val context: Context
    val workoutCueResourceProvider: WorkoutCueResourceProvider
    val audioCueScheduler: AudioCueScheduler
    /**
     * Turns each audio cue into a scheduler request. The Unit argument carries no extra input.
     */
    val audioCueSchedulerRequestMapper: Mapper<AbstractAudioCue, AudioCueScheduler.Request, Unit>
}
