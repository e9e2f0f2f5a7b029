package com.ixmevel.callevel.guidedworkouts.domain

/**
 * Model object for phase information of a plan
 */
data class GuidedWorkoutsPhase(
        val uuid: String,
        val workouts: List<GuidedWorkoutsWorkoutContent>,
        val name: String,
        val position: Int
)
