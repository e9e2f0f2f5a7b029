/*
 * These are the destinations the celebration chooses among. Both onboarding calls carry a
 * showEducation flag, and only the adaptive one also takes a race distance.
 */
package com.ixmevel.callevel.goals.celebration

import com.ixmevel.callevel.goals.GoalsRaceDistance
import com.ixmevel.callevel.goals.model.Goal

/**
 * Screens reachable after goal creation is celebrated.
 */
interface IGoalCreationCelebrationView {
    fun showGoalsScreen(goal: Goal)

    fun showAdaptiveOnboarding(race: GoalsRaceDistance, showEducation: Boolean)

    fun showTrainingScreen()

    fun showRxOnboarding(showEducation: Boolean)
}
