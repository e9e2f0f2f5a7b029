/*
 * Events passed between the questionnaire container view and its view model: one view request,
 * plus progress and navigation commands sent back.
 */
package com.ixmevel.callevel.onboarding.questionnaire

import androidx.navigation.NavDirections

sealed class OnboardingQuestionnaireContainerEvent {

    sealed class View : OnboardingQuestionnaireContainerEvent() {
        object InitProgressBar : View()
    }

    sealed class ViewModel : OnboardingQuestionnaireContainerEvent() {
        data class UpdateProgressBar(val progress: Int) : ViewModel()

        sealed class Navigation : ViewModel() {
            data class GoToNextStep(val directions: NavDirections) : Navigation()
            /**
             * Sent when an answer leaves no next step.
             */
            object Completed : Navigation()
            object Back : Navigation()
        }
    }
}
