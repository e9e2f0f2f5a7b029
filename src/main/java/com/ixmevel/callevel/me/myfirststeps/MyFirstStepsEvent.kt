/*
 * Events for the My First Steps screen. View events come from the UI: creation, a fetch request, a
 * milestone tap and back. The single ViewModel event carries the fetched first-steps details.
 */
package com.ixmevel.callevel.me.myfirststeps

import com.ixmevel.callevel.achievements.models.ui.Achievements
import com.ixmevel.callevel.achievements.models.ui.Milestones

sealed class MyFirstStepsEvent {
    sealed class View : MyFirstStepsEvent() {
        data object Created : View()

        data object FetchMyFirstSteps : View()

        data class MilestonePressed(val milestone: Milestones.MyFirstStepsMilestone) : View()

        data object Back : View()
    }

    sealed class ViewModel : MyFirstStepsEvent() {
        data class MyFirstStepsFetched(
            val myFirstSteps: Achievements.MyFirstStepsDetails
        ) : ViewModel()
    }
}
