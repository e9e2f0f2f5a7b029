package com.ixmevel.callevel.goals.analytics

import com.ixmevel.callevel.goals.type.totalTime.TimeFrame

/**
 * Analytics events of the goal detail and goal creation screens.
 */
interface GoalsAnalyticsLogger {
    fun logGoalsDetailsPageViewed()

    /**
     * timeFrame is the time frame chosen on the form when the button was pressed, if any.
     */
    fun logGoalsDetailsPageButtonPressed(buttonType: ButtonType, timeFrame: TimeFrame? = null)

    fun logGoalCreationMilestoneCompleted()
}
