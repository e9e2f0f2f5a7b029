/*
 * One plan phase in the enrolled view: its uuid, name, position and the state of each workout it
 * holds.
 */
package com.ixmevel.callevel.guidedworkouts.planDetails

import com.ixmevel.callevel.guidedworkouts.enrolledView.GuidedWorkoutsEnrolledWorkoutItemState

data class GuidedWorkoutsEnrolledPhaseState(
    val uuid: String,
    val name: String,
    val position: Int,
    val workoutsState: List<GuidedWorkoutsEnrolledWorkoutItemState>,
)
