/*
 * Events the goal adapter emits; GoalSelected carries the goal whose row was tapped.
 */
package com.ixmevel.callevel.onboarding.questionnaire.goal

sealed class OnboardingQuestionnaireRunningGoalAdapterEvents {
    data class GoalSelected(val runningGoal: OnboardingQuestionnaireRunningGoal) :
        OnboardingQuestionnaireRunningGoalAdapterEvents()
}
