/*
 * Immutable value holding one phase's identifier, name, position and its workout content.
 */
package com.ixmevel.callevel.guidedworkouts.data.domain

data class GuidedWorkoutsPhase(
    val uuid: String,
    val workouts: List<GuidedWorkoutsWorkoutContent>,
    val name: String,
    val position: Int,
)
