package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters;

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingView;

/**
 * Interface for the view to collect weekly mileage from the user.
 */
public interface IAdaptiveOnboardingWeeklyMileageView extends IAdaptiveOnboardingView {
}
