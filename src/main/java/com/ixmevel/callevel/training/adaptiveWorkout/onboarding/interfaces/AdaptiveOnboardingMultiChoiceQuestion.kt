/*
 * Maps each multiple-choice onboarding question to the screen that follows it and to the presenter
 * that runs it. Each constant builds the Intent for the next question's activity from the shared
 * navigator, and casts the generic view to its own view interface before handing it to that
 * presenter's factory. The companion turns a stored index back into a constant.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces

import android.content.Context
import android.content.Intent

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.activties.AdaptiveOnboardingCheckboxActivity
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.activties.AdaptiveOnboardingDateActivity
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.presenters.AdaptiveOnboardingRaceDistancePresenter
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.AdaptiveOnboardingRunsPerWeekPresenter
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboardingRaceDistanceView
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboardingRunsPerWeekView

enum class AdaptiveOnboardingMultiChoiceQuestion: IAdaptiveOnboardingQuestion {
    RACE_DISTANCE {
        override fun getNextQuestionIntent(context: Context, navigator: AdaptiveOnboardingNavigator): Intent {
            // The race distance answer is followed by the race date question, shown on the date
            // activity.
            return AdaptiveOnboardingDateActivity.getIntent(context, navigator, AdaptiveOnboardingDateQuestion.RACE_DATE)
        }

        override fun getPresenter(view: IAdaptiveOnboardingView, context: Context, navigator: AdaptiveOnboardingNavigator): AdaptiveOnboardingRaceDistancePresenter {
            // The view must implement IAdaptiveOnboardingRaceDistanceView, or the cast throws
            // ClassCastException.
            return AdaptiveOnboardingRaceDistancePresenter.instance(view as IAdaptiveOnboardingRaceDistanceView, navigator)
        }
    },
    RUNS_PER_WEEK {
        override fun getNextQuestionIntent(context: Context, navigator: AdaptiveOnboardingNavigator): Intent {
            // Runs per week is followed by the days-to-run question, shown on the checkbox
            // activity.
            return AdaptiveOnboardingCheckboxActivity.getIntent(context, navigator,
                AdaptiveOnboardingCheckboxQuestion.DAYS_TO_RUN)
        }

        override fun getPresenter(view: IAdaptiveOnboardingView, context: Context,  navigator: AdaptiveOnboardingNavigator): AdaptiveOnboardingRunsPerWeekPresenter {
            return AdaptiveOnboardingRunsPerWeekPresenter.instance(view as IAdaptiveOnboardingRunsPerWeekView, navigator)
        }
    };

    companion object {
        fun fromInt(index: Int): AdaptiveOnboardingMultiChoiceQuestion {
            // The index follows declaration order: 0 gives RACE_DISTANCE and 1 gives
            // RUNS_PER_WEEK, while any other value, such as -1 or 2, falls back to RACE_DISTANCE,
            // so reordering the constants changes what stored indexes mean.
            return values().getOrNull(index) ?: RACE_DISTANCE
        }
    }
}
