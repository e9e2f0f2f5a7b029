/*
 * Groups the goal screen's events into two kinds. ViewModel events carry the rows to show and
 * whether Continue is enabled. View events report user actions, including Started and a tapped
 * goal.
 */
package com.ixmevel.callevel.onboarding.questionnaire.goal

sealed class OnboardingQuestionnaireRunningGoalEvent {
    sealed class ViewModel {
        data class Show(val goals: List<OnboardingQuestionnaireRunningGoalUIState>) : ViewModel()
        object EnableContinue : ViewModel()
        object DisableContinue : ViewModel()
    }

    sealed class View {
        object Back : View()
        object Skip : View()
        object Started : View()
        data class GoalSelected(val goal: OnboardingQuestionnaireRunningGoal) : View()
        object Continue : View()
    }
}
