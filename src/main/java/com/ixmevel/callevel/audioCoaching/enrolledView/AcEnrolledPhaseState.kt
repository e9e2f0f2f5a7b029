/*
 * Holds one plan phase's id, name, position and workout item states.
 */
package com.ixmevel.callevel.audioCoaching.enrolledView

data class AcEnrolledPhaseState(val uuid: String, val name: String, val position: Int, val workoutsState: List<AcEnrolledWorkoutItemState>)
