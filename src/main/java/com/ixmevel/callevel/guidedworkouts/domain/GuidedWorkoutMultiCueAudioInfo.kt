package com.ixmevel.callevel.guidedworkouts.domain

/**
 * Holds all the information of an entity of a multi cue audio workout
 */

data class GuidedWorkoutMultiCueAudioInfo(
    val uuid: String,
    val fileUrl: String,
    val trigger: GuidedWorkoutsAudioTrigger,
)
