/*
 * Events raised by the signup-reason list; currently only a tapped intention.
 */
package com.ixmevel.callevel.onboarding.questions.intentions

sealed class OnboardingSignupReasonAdapterEvents {
    data class IntentionSelected(val intention: OnboardingIntentionUIState): OnboardingSignupReasonAdapterEvents()
}
