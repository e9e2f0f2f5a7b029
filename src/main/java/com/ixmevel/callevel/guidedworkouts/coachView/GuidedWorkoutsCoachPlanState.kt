/*
 * Holds one plan's display values as an immutable value, later carried in coach view data and in
 * plan click events.
 */
package com.ixmevel.callevel.guidedworkouts.coachView

import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanDifficulty
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanType

data class GuidedWorkoutsCoachPlanState(
    val uuid: String,
    val name: String,
    val internalName: String,
    val duration: Double,
    val difficulty: GuidedWorkoutsPlanDifficulty,
    val planType: GuidedWorkoutsPlanType,
    val hasEnrolled: Boolean
)
