/*
 * Declares the screens a goal-creation celebration view can send the user to next.
 */
package com.ixmevel.callevel.goals

interface IGoalCreationCelebrationView {
    fun showGoalsScreen(goalIndex: Int)

    fun showAdaptiveOnboarding(race: GoalsRaceDistance, showEducation: Boolean)

    fun showTrainingScreen()

    fun showRxOnboarding(showEducation: Boolean)
}
