/*
 * Defines the messages passed between the My First Steps screen and its view model. View events
 * report user actions and lifecycle steps, and ViewModel events carry the fetched details back.
 * The sealed hierarchies let a when expression handle every case.
 */
package com.ixmevel.callevel.me.profile.myfirststeps

import com.ixmevel.callevel.achievements.models.ui.Achievements
import com.ixmevel.callevel.achievements.models.ui.Milestones

sealed class MyFirstStepsEvent {
    sealed class View : MyFirstStepsEvent() {
        data object FetchMyFirstSteps : View()
        data object Created : View()
        data class MilestonePressed(val milestone: Milestones.MyFirstStepsMilestone) : View()
        data object Back : View()
    }

    sealed class ViewModel : MyFirstStepsEvent() {
        data class MyFirstStepsFetched(val myFirstSteps: Achievements.MyFirstStepsDetails) : ViewModel()
    }
}
