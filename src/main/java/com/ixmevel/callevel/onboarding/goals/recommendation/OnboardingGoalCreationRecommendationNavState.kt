/*
 * Turns the recommendation screen's view events into onboarding navigation events. Continue moves
 * forward to the goal details screen carrying the chosen goal, while exit either opens the MF5K
 * intro or completes onboarding depending on the state holder's flags. It also reports that the
 * screen needs a toolbar.
 */
package com.ixmevel.callevel.onboarding.goals.recommendation

import com.ixmevel.callevel.onboarding.OnboardingNavComplete
import com.ixmevel.callevel.onboarding.OnboardingNavEvent
import com.ixmevel.callevel.onboarding.OnboardingNavForward
import com.ixmevel.callevel.onboarding.OnboardingNavState
import com.ixmevel.callevel.onboarding.OnboardingStateHolder

import io.reactivex.Observable

/**
 *  a [OnboardingNavState] for the [OnboardingGoalCreationRecommendationFragment]
 *
 * @param onboardingStateHolder - an instance of [OnboardingStateHolder]
 * @param viewEvent - instance of [Observable<OnboardingGoalCreationRecommendationViewEvent>]
 */
class OnboardingGoalCreationRecommendationNavState(
    private val onboardingStateHolder: OnboardingStateHolder,
    private val viewEvent: Observable<OnboardingGoalCreationRecommendationViewEvent>
) : OnboardingNavState {

    /**
     * A getter, so every read builds a new mapped stream and each subscriber subscribes to
     * viewEvent separately.
     */
    override val navEvents: Observable<OnboardingNavEvent>
        get() = viewEvent.map { event ->
            when (event) {
                is OnboardingGoalCreationRecommendationContinue -> {
                    OnboardingGoalCreationRecommendationFragmentDirections
                        .actionOnboardingGoalCreationRecommendationFragmentToOnboardingGoalCreationDetailsFragment(
                            event.goal
                        ).let {
                            OnboardingNavForward(it)
                        }
                }
                is OnboardingGoalCreationRecommendationExit -> {
                    processExitEvent(onboardingStateHolder)
                }
            }
        }

    private fun processExitEvent(onboardingStateHolder: OnboardingStateHolder): OnboardingNavEvent {
        // Both flags must be true to show the MF5K intro; for example, a beginner runner with
        // canShowMF5K false completes onboarding instead.
        return if (onboardingStateHolder.isBeginnerRunner && onboardingStateHolder.canShowMF5K) {
            OnboardingGoalCreationRecommendationFragmentDirections
                .actionOnboardingGoalCreationRecommendationFragmentToMf5kIntroFragment()
                .let {
                    OnboardingNavForward(it)
                }
        } else {
            OnboardingNavComplete
        }
    }

    override val requiresToolbar: Boolean
        get() = true
}
