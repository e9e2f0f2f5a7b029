package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters;

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingView;

/**
 * Interface for the view to collect how frequently someone wants to run each week from the user
 */
public interface IAdaptiveOnboardingRunsPerWeekView extends IAdaptiveOnboardingView {
}
