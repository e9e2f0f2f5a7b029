/*
 * Immutable data carried by a plan navigation event, including the plan's type and enrollment
 * flag.
 */
package com.ixmevel.callevel.guidedworkouts.mainView

import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanType

data class GuidedWorkoutsNavigationPlanInfo(
    val uuid: String,
    val planType: GuidedWorkoutsPlanType,
    val name: String,
    val internalName: String,
    val isEnrolled: Boolean
)
