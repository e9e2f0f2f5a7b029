package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters;

import androidx.annotation.StringRes;

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingView;

/**
 * Interface for the view to collect a race goal time from the user
 */
public interface IAdaptiveOnboardingRaceGoalTimeView extends IAdaptiveOnboardingView {
    /**
     * Update the average pace label.
     * @param averagePaceString the average pace formatted to a string
     * @param unitResId the unit (km/mile) formatted to a resource id
     */
    void updateAveragePace(String averagePaceString, @StringRes int unitResId);

    /**
     * Set the time pickers to the given values, usually defaulted to the previous input.
     * @param hours hours to set the first time picker to
     * @param minutes minutes to set the second time picker to
     * @param seconds seconds to set the third time picker to
     */
    void setDefaultTime(int hours, int minutes, int seconds);
}
