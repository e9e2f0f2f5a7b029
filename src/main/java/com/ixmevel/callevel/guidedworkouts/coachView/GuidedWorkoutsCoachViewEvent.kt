/*
 * Closed set of coach view events, so an exhaustive when must handle all four, and only plan
 * clicks carry a plan state.
 */
package com.ixmevel.callevel.guidedworkouts.coachView

sealed class GuidedWorkoutsCoachViewEvent {
    data class ViewCreated(val coachUUID: String) : GuidedWorkoutsCoachViewEvent()
    data class PlanClicked(val planState: GuidedWorkoutsCoachPlanState) : GuidedWorkoutsCoachViewEvent()
    object BackButtonClicked : GuidedWorkoutsCoachViewEvent()
    object ShareButtonClicked : GuidedWorkoutsCoachViewEvent()
}
