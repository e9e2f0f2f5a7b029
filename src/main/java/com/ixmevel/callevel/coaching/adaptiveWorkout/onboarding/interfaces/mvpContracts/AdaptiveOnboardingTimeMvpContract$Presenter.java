package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.mvpContracts;

import androidx.annotation.DrawableRes;

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingPresenter;

/**
 * Presenter for the time question. Hours, minutes and seconds come from separate fields, and each
 * one is validated when it changes.
 */
public interface AdaptiveOnboardingTimeMvpContract$Presenter extends IAdaptiveOnboardingPresenter {
    /**
     * Sets the time to its default value.
     */
    void setTimeToDefault();

    /**
     * Called when the hours in the TextEdit have changed and need to be validated.
     */
    void onHoursChanged(CharSequence hours);

    /**
     * Called when the minutes in the TextEdit have changed and need to be validated.
     */
    void onMinutesChanged(CharSequence minutes);

    /**
     * Called when the seconds in the TextEdit have changed and need to be validated.
     */
    void onSecondsChanged(CharSequence seconds);

    /**
     * @return the resource id for the background image
     */
    @DrawableRes int getBackgroundImageResId();

    /**
     * Tells the view whether to show the average pace text.
     */
    boolean getShouldShowAveragePaceText();
}
