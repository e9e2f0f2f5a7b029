/*
 * Splits the intentions screen's events into two sealed families. ViewModel events show the list,
 * proceed, or enable or disable continue. View events report creation with a navigation state,
 * start, a selection, continue and skip.
 */
package com.ixmevel.callevel.onboarding.questions.intentions

import com.ixmevel.callevel.onboarding.OnboardingNavState

sealed class OnboardingSignupReasonEvent {
    sealed class ViewModel {
        data class Show(val intentions: List<OnboardingIntentionUIState>) : ViewModel()
        object ProceedToNextScreen : ViewModel()
        object EnableContinue : ViewModel()
        object DisableContinue : ViewModel()
    }
    sealed class View {
        data class Created(val navState: OnboardingNavState) : View()
        object Started : View()
        data class IntentionSelected(val intention: OnboardingIntentionUIState) : View()
        object Continue : View()
        object Skip : View()
    }
}
