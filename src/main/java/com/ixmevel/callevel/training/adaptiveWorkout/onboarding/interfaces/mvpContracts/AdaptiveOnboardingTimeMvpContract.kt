package com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts

import androidx.annotation.DrawableRes
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingPresenter
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboardingRaceGoalTimeView
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboarding5kEstimateView
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboardingRecentTimeView

interface AdaptiveOnboardingTimeMvpContract {
    /** One time question screen serves the goal time, recent time and 5K estimate questions. */
    interface View : IAdaptiveOnboardingRaceGoalTimeView, IAdaptiveOnboardingRecentTimeView,
        IAdaptiveOnboarding5kEstimateView

    /** Hours, minutes and seconds come from separate fields, each validated when it changes. */
    interface Presenter : IAdaptiveOnboardingPresenter {
        fun setTimeToDefault()
        fun onHoursChanged(hours: CharSequence)
        fun onMinutesChanged(minutes: CharSequence)
        fun onSecondsChanged(seconds: CharSequence)

        @get:DrawableRes
        val backgroundImageResId: Int
        val shouldShowAveragePaceText: Boolean
    }
}
