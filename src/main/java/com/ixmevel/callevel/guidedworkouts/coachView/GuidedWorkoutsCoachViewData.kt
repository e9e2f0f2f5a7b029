/*
 * Bundles a coach's identity, image and description with that coach's plan states as one immutable
 * value.
 */
package com.ixmevel.callevel.guidedworkouts.coachView

data class GuidedWorkoutsCoachViewData(
    val coachId: String,
    val coachName: String,
    val coachInternalName: String,
    val coachImage: String,
    val coachDescription: String,
    val plans: List<GuidedWorkoutsCoachPlanState>
)
