/*
 * Contract for logging the intentions screen's view and button-press analytics.
 */
package com.ixmevel.callevel.onboarding.questions.intentions

interface IOnboardingIntentionsLogUtil {
    fun logOnboardingIntentionScreenButtonPressed(intentions: List<String>)
    fun logOnboardingIntentionScreenViewEvent()
}
