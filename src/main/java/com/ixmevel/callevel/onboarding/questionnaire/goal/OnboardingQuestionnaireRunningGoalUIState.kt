/*
 * Row state for one goal, with flags that the adapter reads and changes in place.
 */
package com.ixmevel.callevel.onboarding.questionnaire.goal

data class OnboardingQuestionnaireRunningGoalUIState(
    val goal: OnboardingQuestionnaireRunningGoal,
    var isSelected: Boolean,
    var isEnabled: Boolean
)
