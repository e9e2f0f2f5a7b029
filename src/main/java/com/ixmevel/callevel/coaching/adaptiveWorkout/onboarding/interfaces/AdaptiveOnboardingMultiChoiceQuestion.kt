/*
 * Maps the multiple-choice onboarding questions to their presenters and to the screen each one
 * hands off to. Together with the other question enums it forms a chain. Race distance leads to
 * the race-date screen and then to goal time. Runs per week leads to the days-to-run checkboxes
 * and, from there, to the plan preview.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces

import android.content.Context
import android.content.Intent

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.activties.AdaptiveOnboardingCheckboxActivity
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.activties.AdaptiveOnboardingDateActivity
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.AdaptiveOnboardingRaceDistancePresenter
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.AdaptiveOnboardingRunsPerWeekPresenter
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboardingRaceDistanceView
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboardingRunsPerWeekView

enum class AdaptiveOnboardingMultiChoiceQuestion: IAdaptiveOnboardingQuestion {
    RACE_DISTANCE {
        override fun getPresenter(view: IAdaptiveOnboardingView, context: Context,
                                  navigator: AdaptiveOnboardingNavigator): AdaptiveOnboardingRaceDistancePresenter {
            // The cast is unchecked: passing a view that is not an
            // IAdaptiveOnboardingRaceDistanceView throws ClassCastException.
            return AdaptiveOnboardingRaceDistancePresenter.instance(view as IAdaptiveOnboardingRaceDistanceView, navigator)
        }

        override fun getNextQuestionIntent(context: Context, navigator: AdaptiveOnboardingNavigator): Intent {
            return AdaptiveOnboardingDateActivity.getIntent(context, navigator, AdaptiveOnboardingDateQuestion.RACE_DATE)
        }
    },

    RUNS_PER_WEEK {
        override fun getPresenter(view: IAdaptiveOnboardingView, context: Context,
                                  navigator: AdaptiveOnboardingNavigator): AdaptiveOnboardingRunsPerWeekPresenter {
            return AdaptiveOnboardingRunsPerWeekPresenter.instance(view as IAdaptiveOnboardingRunsPerWeekView, navigator)
        }

        override fun getNextQuestionIntent(context: Context, navigator: AdaptiveOnboardingNavigator): Intent {
            // Opens the checkbox screen on DAYS_TO_RUN, the question that ends the flow with the
            // plan preview.
            return AdaptiveOnboardingCheckboxActivity.getIntent(context, navigator, AdaptiveOnboardingCheckboxQuestion.DAYS_TO_RUN)
        }
    };

    companion object {
        fun fromInt(i: Int): AdaptiveOnboardingMultiChoiceQuestion {
            // In declaration order, index 0 is RACE_DISTANCE and 1 is RUNS_PER_WEEK. An
            // out-of-range index such as 7 defaults to RACE_DISTANCE.
            return values().getOrNull(i) ?: RACE_DISTANCE
        }
    }
}
