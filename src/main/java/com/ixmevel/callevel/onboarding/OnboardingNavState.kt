package com.ixmevel.callevel.onboarding

import androidx.navigation.NavDirections
import io.reactivex.Observable

/**
 * Where the onboarding flow goes from a screen: to another screen, or out of onboarding.
 */
sealed class OnboardingNavEvent

data class OnboardingNavForward(val directions: NavDirections) : OnboardingNavEvent()

object OnboardingNavComplete : OnboardingNavEvent()

/**
 * The navigation of one onboarding screen; the flow follows its events while it is the current
 * state.
 */
interface OnboardingNavState {
    val navEvents: Observable<OnboardingNavEvent>

    /**
     * Whether the host shows its toolbar while this screen is current; shown unless the screen
     * says otherwise.
     */
    val requiresToolbar: Boolean
        get() = true
}
