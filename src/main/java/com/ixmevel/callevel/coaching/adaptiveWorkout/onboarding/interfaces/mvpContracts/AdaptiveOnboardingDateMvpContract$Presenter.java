package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.mvpContracts;

import android.app.DatePickerDialog;

import androidx.annotation.DrawableRes;

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingPresenter;

import java.util.Date;

/**
 * Also an OnDateSetListener, so the presenter can be passed straight to the DatePickerDialog and
 * receive the chosen date itself.
 */
public interface AdaptiveOnboardingDateMvpContract$Presenter extends IAdaptiveOnboardingPresenter, DatePickerDialog.OnDateSetListener {
    /**
     * @return the currently selected date in the picker, as a {@link Date} object.
     */
    Date getSelectedDate();

    /**
     * @return the resource id for the background image
     */
    @DrawableRes int getBackgroundImageResId();

    /**
     * Sets the date picker limits and shows it.
     */
    void setDatePickerLimitsAndShowPicker();
}
