package com.ixmevel.callevel.onboarding

import com.ixmevel.callevel.onboarding.questions.intentions.OnboardingIntentionUIState

/**
 * The answers given so far in onboarding, which the later screens read to choose where to go.
 */
interface OnboardingStateHolder {
    val isBeginnerRunner: Boolean
    val fromVirtualRaceDeeplink: Boolean
    val shouldDefaultToMF5K: Boolean
    val canShowMF5K: Boolean
    val comped: Boolean
    var joinMF5k: Boolean
    val intentions: List<OnboardingIntentionUIState>

    fun markCurrentOnboardingState(state: OnboardingNavState)
    fun markUserShouldDefaultToMF5K()
    fun markUserShouldDefaultToGuidedWorkouts()
    fun markUserShouldDefaultToAudioCoaching()
}
