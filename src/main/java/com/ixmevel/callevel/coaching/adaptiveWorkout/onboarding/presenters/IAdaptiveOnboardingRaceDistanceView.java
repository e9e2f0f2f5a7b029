package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters;

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingView;

/**
 * Interface for the view to collect a race distance from the user.
 */
public interface IAdaptiveOnboardingRaceDistanceView extends IAdaptiveOnboardingView {
}
