/*
 * Lists the events the guided workouts main view can send: three plain signals without data, plus
 * plan and coach navigation requests that each carry an internal name.
 */
package com.ixmevel.callevel.guidedworkouts.mainView

sealed class GuidedWorkoutsMainViewEvent {
    object FilterIconClicked : GuidedWorkoutsMainViewEvent()
    object MainViewCreated : GuidedWorkoutsMainViewEvent()
    object MenuCreated : GuidedWorkoutsMainViewEvent()

    data class ProcessPlanNavigationRequest(val internalPlanName: String) : GuidedWorkoutsMainViewEvent()
    data class ProcessCoachNavigationRequest(val internalCoachName: String) : GuidedWorkoutsMainViewEvent()
}
