/*
 * Groups workout content under one named phase of a plan, with an integer position.
 */
package com.ixmevel.callevel.guidedworkouts.data.dto

data class GuidedWorkoutsPhaseDTO(
    val uuid: String,
    val plan: String,
    val workouts: List<GuidedWorkoutsWorkoutContentDTO>,
    val name: String,
    val position: Int
)
