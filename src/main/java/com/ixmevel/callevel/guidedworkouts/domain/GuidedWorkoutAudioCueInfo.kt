package com.ixmevel.callevel.guidedworkouts.domain

/**
 * Model object for audio guidance information of a Guided workout
 */
data class GuidedWorkoutAudioCueInfo(
        val uuid: String,
        val fileUrl: String,
        val trigger: GuidedWorkoutsAudioTrigger,
        val repetitionIndexes: String?
)
