package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingView

/**
 * View for the Gender step of the adaptive workout onboarding flow.
 */
interface IAdaptiveOnboardingGenderView: IAdaptiveOnboardingView {
}
