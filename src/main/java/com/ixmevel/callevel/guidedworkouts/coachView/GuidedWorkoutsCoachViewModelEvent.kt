/*
 * Declares the closed set of outcomes the coach screen's view model can emit: fetched coach data
 * or a fetch failure, a chosen plan, a share request carrying two coach names, and a back click.
 */
package com.ixmevel.callevel.guidedworkouts.coachView

import com.ixmevel.callevel.guidedworkouts.mainView.GuidedWorkoutsNavigationPlanInfo

sealed class GuidedWorkoutsCoachViewModelEvent {
    data class FetchedCoachContentData(val coachViewData: GuidedWorkoutsCoachViewData) : GuidedWorkoutsCoachViewModelEvent()
    data class PlanSelected(val navigationPlanInfo: GuidedWorkoutsNavigationPlanInfo) : GuidedWorkoutsCoachViewModelEvent()
    data class ShareCoach(val coachInternalName: String, val coachName: String) : GuidedWorkoutsCoachViewModelEvent()
    object BackClicked : GuidedWorkoutsCoachViewModelEvent()
    object FetchedCoachContentDataError : GuidedWorkoutsCoachViewModelEvent()
}
