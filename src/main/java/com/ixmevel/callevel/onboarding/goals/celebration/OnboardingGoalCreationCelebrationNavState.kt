/*
 * Decides where onboarding goes after the goal celebration screen. Each view event is mapped, as
 * it arrives, to either a forward step to the MF5K intro or the completion of onboarding, based on
 * the state holder. The screen shows no toolbar.
 */
package com.ixmevel.callevel.onboarding.goals.celebration

import com.ixmevel.callevel.onboarding.OnboardingNavComplete
import com.ixmevel.callevel.onboarding.OnboardingNavEvent
import com.ixmevel.callevel.onboarding.OnboardingNavForward
import com.ixmevel.callevel.onboarding.OnboardingNavState
import com.ixmevel.callevel.onboarding.OnboardingStateHolder
import io.reactivex.Observable

class OnboardingGoalCreationCelebrationNavState(
    private val onboardingStateHolder: OnboardingStateHolder,
    private val viewEvent: Observable<OnboardingGoalCreationCelebrationViewEvent>
) : OnboardingNavState {
    override val navEvents: Observable<OnboardingNavEvent>
        get() = viewEvent.map {
            processEvent(onboardingStateHolder)
        }

    override val requiresToolbar: Boolean
        get() = false

    private fun processEvent(
        onboardingStateHolder: OnboardingStateHolder
    ): OnboardingNavEvent {
        // Both flags are read on each tap, so changes to the holder after construction still
        // count; a beginner runner who cannot be shown MF5K finishes onboarding.
        return if (onboardingStateHolder.isBeginnerRunner && onboardingStateHolder.canShowMF5K) {
            OnboardingNavForward(
                OnboardingGoalCreationCelebrationFragmentDirections.actionOnboardingGoalCreationCelebrationFragmentToMf5kIntroFragment()
            )
        } else {
            OnboardingNavComplete
        }
    }
}
