/*
 * Contract for a 5k-estimate onboarding view that takes a default time and an average pace with a
 * unit resource id.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.onboarding.presenters

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingView

interface IAdaptiveOnboarding5kEstimateView : IAdaptiveOnboardingView {
    fun setDefaultTime(hours: Int, minutes: Int, seconds: Int)

    fun updateAveragePace(
        avgPace: String,
        paceUnitResId: Int
    )
}
