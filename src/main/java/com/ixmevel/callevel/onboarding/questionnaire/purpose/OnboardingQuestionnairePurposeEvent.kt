/*
 * Events of the purpose question screen: View events go from the screen into the view model, and
 * ViewModel events come back to redraw the options and set the continue button.
 */
package com.ixmevel.callevel.onboarding.questionnaire.purpose

import com.ixmevel.callevel.onboarding.model.OnboardingQuestionnairePurposeActivityType

sealed class OnboardingQuestionnairePurposeEvent {

    // region View Events

    sealed class View : OnboardingQuestionnairePurposeEvent() {
        /**
         * Emitted when the view is started.
         */
        object Started : View()

        object Skip : View()

        object Continue : View()

        /**
         * Toggles the purpose: a second tap on the same item removes it.
         */
        data class PurposeSelected(val itemSelected: OnboardingQuestionnairePurposeActivityType) : View()
    }

    // endregion

    // region View Model Events

    sealed class ViewModel : OnboardingQuestionnairePurposeEvent() {

        data class Show(val purposes: List<OnboardingQuestionnairePurposeUIState>) : ViewModel()

        object EnableContinue : ViewModel()

        object DisableContinue : ViewModel()
    }

    // endregion
}
