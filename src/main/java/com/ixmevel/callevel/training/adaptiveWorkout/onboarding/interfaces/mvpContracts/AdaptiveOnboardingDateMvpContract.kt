/*
 * Sets the view and presenter of the race date question. The presenter offers the selected date, a
 * background image and the date picker.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts

import android.app.DatePickerDialog
import androidx.annotation.DrawableRes
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingPresenter
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboardingRaceDateView
import java.util.Date

interface AdaptiveOnboardingDateMvpContract {
    interface View : IAdaptiveOnboardingRaceDateView

    /**
     * As a DatePickerDialog.OnDateSetListener, the presenter can itself be handed to a
     * DatePickerDialog as its callback.
     */
    interface Presenter : IAdaptiveOnboardingPresenter, DatePickerDialog.OnDateSetListener {
        fun getSelectedDate(): Date?

        @DrawableRes
        fun getBackgroundImageResId(): Int

        fun setDatePickerLimitsAndShowPicker()
    }
}
