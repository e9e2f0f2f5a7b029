/*
 * View events go into GoalsMeTabViewModel.bindToViewEvents. That method answers on a stream of
 * ViewModel events, which carry either the fetched goals or a navigation target.
 */
package com.ixmevel.callevel.goals.cell

import com.ixmevel.callevel.goals.model.Goal

sealed class GoalsMeTabEvent {

    sealed class View: GoalsMeTabEvent() {
        object FetchGoals: View()
        object EmptyStateCTAPressed: View()
        object GoalsCellTapped: View()
        object AddGoalsPressed: View()
        object CheckGoStatus: View()
    }

    sealed class ViewModel: GoalsMeTabEvent() {
        data class DidFetchGoals(val goals: List<Goal>): ViewModel()

        sealed class Navigation: ViewModel() {
            data class GoalsDetailsPage(val goal: Goal): Navigation()
            object LandingPage: Navigation()
            object AddGoal: Navigation()
        }
    }
}
