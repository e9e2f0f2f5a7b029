/*
 * Immutable record of one plan action with its action time.
 */
package com.ixmevel.callevel.guidedWorkouts.repository.state

data class GuidedWorkoutsPlanEvent(
    val planUuid: String,
    val action: String,
    val actionTime: Double
)
