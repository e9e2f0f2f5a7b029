/*
 * Holds one phase's identity, name, position and its workouts' item states.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

data class GuidedWorkoutsEnrolledPhaseState(
    val uuid: String,
    val name: String,
    private val position: Int,
    val workoutsState: List<GuidedWorkoutsEnrolledWorkoutItemState>
)
