package com.ixmevel.callevel.trips

import android.os.Parcelable

import com.ixmevel.callevel.guidedworkouts.domain.IntervalTriggers
import com.ixmevel.callevel.trips.audiocue.trigger.TriggerConfig

import kotlinx.parcelize.Parcelize

/**
 * Audio content for a guided workout: one file path, a list of trigger configs, or the triggers of
 * each interval.
 */
sealed class GuidedWorkoutPlayableContent : Parcelable {

    @Parcelize
    data class SingleFile(val path: String) : GuidedWorkoutPlayableContent()

    @Parcelize
    data class Triggers(val triggers: List<TriggerConfig>) : GuidedWorkoutPlayableContent()

    @Parcelize
    data class Intervals(val intervals: List<IntervalTriggers>) : GuidedWorkoutPlayableContent()
}
