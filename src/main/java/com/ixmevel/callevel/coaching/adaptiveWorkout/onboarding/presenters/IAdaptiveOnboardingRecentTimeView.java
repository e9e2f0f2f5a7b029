package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters;

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingView;

/**
 * Interface for the view to collect recent times from the user.
 */
public interface IAdaptiveOnboardingRecentTimeView extends IAdaptiveOnboardingView {
    /**
     * Set the time pickers to the given values, usually defaulted to the previous input.
     * @param hours hours to set the first time picker to
     * @param minutes minutes to set the second time picker to
     * @param seconds seconds to set the third time picker to
     */
    void setDefaultTime(int hours, int minutes, int seconds);
}
