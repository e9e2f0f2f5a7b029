/*
 * Converts this screen's navigation events into onboarding-wide navigation. navEvents maps each
 * Continue to a forward step toward the celebration screen, carrying the goal. It maps each Exit
 * either to a forward step toward the Mf5kIntro screen or to onboarding completion, depending on
 * flags in OnboardingStateHolder.
 */
package com.ixmevel.callevel.onboarding.goals.details

import com.ixmevel.callevel.onboarding.OnboardingNavComplete
import com.ixmevel.callevel.onboarding.OnboardingNavEvent
import com.ixmevel.callevel.onboarding.OnboardingNavForward
import com.ixmevel.callevel.onboarding.OnboardingNavState
import com.ixmevel.callevel.onboarding.OnboardingStateHolder

import io.reactivex.Observable

class OnboardingGoalCreationDetailsNavState(private val onboardingStateHolder: OnboardingStateHolder,
                                            private val navEvent: Observable<OnboardingGoalCreationDetailsNavEvent>) : OnboardingNavState {
    /**
     * Because this is a getter, each read builds a new mapped stream over the same source. The
     * holder's flags are read as each Exit arrives, not when the stream is built.
     */
    override val navEvents: Observable<OnboardingNavEvent> get() {
        return navEvent.map {
            when (it) {
                is OnboardingGoalCreationDetailsNavEvent.Exit -> processExitEvent(onboardingStateHolder)
                is OnboardingGoalCreationDetailsNavEvent.Continue -> OnboardingNavForward (
                        OnboardingGoalCreationDetailsFragmentDirections
                                .actionOnboardingGoalCreationDetailsFragmentToOnboardingGoalCreationCelebrationFragment(it.goal))
            }
        }
    }

    override val requiresToolbar: Boolean = true

    private fun processExitEvent(onboardingStateHolder: OnboardingStateHolder): OnboardingNavEvent {
        // Both flags must be true to route to the intro. If either is false, the flow ends with
        // OnboardingNavComplete.
        return if(onboardingStateHolder.isBeginnerRunner && onboardingStateHolder.canShowMF5K) {
            OnboardingNavForward(OnboardingGoalCreationDetailsFragmentDirections
                    .actionOnboardingGoalCreationDetailsFragmentToMf5kIntroFragment())
        } else {
            OnboardingNavComplete
        }
    }
}
