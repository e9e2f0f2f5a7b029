/*
 * Binds the weekly mileage question to its presenter and routes the flow to the runs-per-week
 * multiple-choice screen, so mileage is always followed by run frequency.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces

import android.content.Context
import android.content.Intent

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.activties.AdaptiveOnboardingMultiChoiceActivity
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.AdaptiveOnboardingWeeklyMileagePresenter
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboardingWeeklyMileageView

enum class AdaptiveOnboardingDistanceQuestion: IAdaptiveOnboardingQuestion {
    WEEKLY_MILEAGE {
        override fun getPresenter(view: IAdaptiveOnboardingView, context: Context,
                                  navigator: AdaptiveOnboardingNavigator): AdaptiveOnboardingWeeklyMileagePresenter {
            // The unchecked cast requires a view that implements
            // IAdaptiveOnboardingWeeklyMileageView, and the Context is passed through to the
            // presenter.
            return AdaptiveOnboardingWeeklyMileagePresenter.instance(view as IAdaptiveOnboardingWeeklyMileageView, context, navigator)
        }

        override fun getNextQuestionIntent(context: Context, navigator: AdaptiveOnboardingNavigator): Intent {
            return AdaptiveOnboardingMultiChoiceActivity.getIntent(context, navigator, AdaptiveOnboardingMultiChoiceQuestion.RUNS_PER_WEEK)
        }
    };

    companion object {
        fun fromInt(i: Int): AdaptiveOnboardingDistanceQuestion {
            // Only index 0 names a constant here, so any other value, such as 3, still resolves to
            // WEEKLY_MILEAGE.
            return values().getOrNull(i) ?: WEEKLY_MILEAGE
        }
    }
}
