/*
 * Immutable value that carries a featured plan's identity, display text, two image references,
 * plan type, enrollment and Go flags. Being a data class, it compares equal by all fields.
 */
package com.ixmevel.callevel.guidedWorkouts.mainView

import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanType

data class GuidedWorkoutsFeaturedPlanItem(
    val uuid: String,
    val name: String,
    val tagLine: String,
    val heroImage: String,
    val planArtImage: String,
    val planType: GuidedWorkoutsPlanType,
    val internalName: String,
    val isEnrolled: Boolean,
    val isGoRequired: Boolean
)
