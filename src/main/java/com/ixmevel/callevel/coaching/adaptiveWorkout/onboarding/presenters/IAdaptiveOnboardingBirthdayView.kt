package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingView
import java.util.Date

/**
 * View side of the birthday question. The presenter calls showLoadingSpinner(true) while the
 * limits are unknown, then showLoadingSpinner(false) just before setDateLimitsAndShowPicker.
 */
interface IAdaptiveOnboardingBirthdayView : IAdaptiveOnboardingView {
    /**
     * If the controller of this makes it clear that the user has selected a date, through the user
     * clicking accept or any other action, this is NOT called.  This is only for internal work needed
     * to handle changing the date in the picker.  If date pickers need to end up performing actions
     * based on a date, implement it in [AdaptiveOnboardingBirthdayPresenter.onDateSet].
     *
     * @param date - the date that the picker was set to
     */
    fun pickerDateSelected(date: Date)

    /**
     * Let the views set the date limits, and show the picker, since view logic can happen in either
     * the Fragment activity or a view... to avoid logic being 'scattered', we put this in whatever
     * impelents this.
     *
     * @param maxDate - the max date setting
     * @param minDate - the min date setting
     */
    fun setDateLimitsAndShowPicker(maxDate: Date, minDate: Date)

    /**
     * Shows or hides the loading spinner while the date limits are not known yet.
     *
     * @param show - true to show the spinner, false to hide it
     */
    fun showLoadingSpinner(show: Boolean)
}
