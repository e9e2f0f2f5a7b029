/*
 * Sets the view and presenter of the weekly mileage question. The presenter takes the typed
 * distance and supplies its default, units, digit limit and background.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts

import androidx.annotation.DrawableRes
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingPresenter
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboardingWeeklyMileageView
import com.ixmevel.callevel.core.measurement.Distance

interface AdaptiveOnboardingDistanceMvpContract {
    interface View : IAdaptiveOnboardingWeeklyMileageView

    interface Presenter : IAdaptiveOnboardingPresenter {
        /**
         * The field's text arrives as typed, so parsing it into a number is left to the presenter.
         */
        fun onDistanceChanged(distance: CharSequence)

        @get:DrawableRes
        val backgroundImageResId: Int
        val defaultDistance: Int
        val distanceUnits: Distance.DistanceUnits
        val distanceMaxDigits: Int
    }
}
