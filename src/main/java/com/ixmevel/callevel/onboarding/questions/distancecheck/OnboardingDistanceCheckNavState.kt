/*
 * Maps each distance-check view event to a navigation decision. The decision reads the shared
 * state holder when the event arrives and yields either a forward move to the 5K intro or
 * completion. This screen always asks for a toolbar.
 */
package com.ixmevel.callevel.onboarding.questions.distancecheck

import com.ixmevel.callevel.onboarding.OnboardingNavComplete
import com.ixmevel.callevel.onboarding.OnboardingNavEvent
import com.ixmevel.callevel.onboarding.OnboardingNavForward
import com.ixmevel.callevel.onboarding.OnboardingNavState
import com.ixmevel.callevel.onboarding.OnboardingStateHolder
import io.reactivex.Observable

internal class OnboardingDistanceCheckNavState(
    private val holder: OnboardingStateHolder,
    private val viewEvent: Observable<OnboardingDistanceCheckViewEvent>
    ) : OnboardingNavState {

    override val requiresToolbar: Boolean
        get() = true

    override val navEvents: Observable<OnboardingNavEvent>
        get() = viewEvent.map {
            // The event's content is ignored and only the holder's current flags decide, so they
            // must be set before the save event is emitted.
            processForwardEvent(holder)
        }

    // Beginner runners go on to the 5K intro when it can be shown; everyone else finishes onboarding
    private fun processForwardEvent(holder: OnboardingStateHolder): OnboardingNavEvent {
        return when {
            holder.canShowMF5K && holder.isBeginnerRunner -> OnboardingNavForward(
                    OnboardingDistanceCheckFragmentDirections.actionOnboardingDistanceCheckFragmentToMf5kIntroFragment())
            else -> OnboardingNavComplete
        }
    }
}
