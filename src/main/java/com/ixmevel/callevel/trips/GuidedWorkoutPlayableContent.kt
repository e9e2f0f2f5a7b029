package com.ixmevel.callevel.trips

import android.os.Parcelable

import com.ixmevel.callevel.trips.audiocue.trigger.TriggerConfig

import kotlinx.parcelize.Parcelize

/**
 * Audio content for a guided workout: either one file path or a list of trigger configs.
 */
sealed class GuidedWorkoutPlayableContent : Parcelable {

    @Parcelize
    data class SingleFile(val path: String) : GuidedWorkoutPlayableContent()

    @Parcelize
    data class Triggers(val triggers: List<TriggerConfig>) : GuidedWorkoutPlayableContent()
}
