/*
 * Contract for the onboarding step that asks for a recent time, adding a call that presets hours,
 * minutes and seconds.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.onboarding.presenters

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingView

interface IAdaptiveOnboardingRecentTimeView: IAdaptiveOnboardingView {
    fun setDefaultTime(hours: Int, minutes: Int, seconds: Int)
}
