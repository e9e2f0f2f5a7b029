package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters;

import androidx.annotation.Nullable;

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingView;

import java.util.Date;

/**
 * Interface for the view to collect a race date from the user
 */
public interface IAdaptiveOnboardingRaceDateView extends IAdaptiveOnboardingView {
    /**
     * Show the loading spinner.
     * @param show whether to show it
     */
    void showLoadingSpinner(boolean show);

    /**
     * Limit the date range as appropriate and show the picker.
     * @param upperLimit the maximum date to allow
     * @param lowerLimit the minimum date to allow
     */
    void setDateLimitsAndShowPicker(Date upperLimit, Date lowerLimit);

    /**
     * When we've completely finished with date selection, finish
     * with the selected date.
     * @param dateSelected the selected race date
     */
    void finishWithDateSelected(Date dateSelected);

    /**
     * Display the date selected in the picker.
     * @param date the date to display or null
     */
    void pickerDateSelected(@Nullable Date date);
 }
