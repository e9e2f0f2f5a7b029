/*
 * Each constant pairs a time question screen with the presenter that drives it and with the intent
 * of the screen that follows, so the onboarding flow moves on by asking the current constant for
 * its next intent. The navigator passes through to both the presenter and the next screen's
 * intent. fromInt turns a stored index back into a constant.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces

import android.content.Context
import android.content.Intent

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.activties.AdaptiveOnboardingCheckboxActivity
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.activties.AdaptiveOnboardingDistanceActivity
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.AdaptiveOnboarding5kEstimatePresenter
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.AdaptiveOnboardingRaceGoalTimePresenter
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.AdaptiveOnboardingRecentTimePresenter
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboarding5kEstimateView
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboardingRaceGoalTimeView
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboardingRecentTimeView

/**
 * The onboarding questions answered with a time. The goal time (after the race date) leads to the
 * recent distances; the recent performance time and the 5K estimate (after the recent distances)
 * lead to the weekly mileage.
 */
enum class AdaptiveOnboardingTimeQuestion : IAdaptiveOnboardingQuestion {
    RACE_GOAL_TIME {
        // The narrower return type lets a caller holding RACE_GOAL_TIME directly get an
        // AdaptiveOnboardingRaceGoalTimePresenter without a cast.
        override fun getPresenter(view: IAdaptiveOnboardingView, context: Context,
                                  navigator: AdaptiveOnboardingNavigator): AdaptiveOnboardingRaceGoalTimePresenter {
            // The view is cast to this question's own view interface, so a view made for another
            // question fails here at run time with a ClassCastException.
            return AdaptiveOnboardingRaceGoalTimePresenter.instance(view as IAdaptiveOnboardingRaceGoalTimeView, context, navigator)
        }

        override fun getNextQuestionIntent(context: Context, navigator: AdaptiveOnboardingNavigator): Intent {
            return AdaptiveOnboardingCheckboxActivity.getIntent(context, navigator, AdaptiveOnboardingCheckboxQuestion.RECENT_DISTANCES)
        }
    },

    RECENT_PERFORMANCE_TIME {
        override fun getPresenter(view: IAdaptiveOnboardingView, context: Context,
                                  navigator: AdaptiveOnboardingNavigator): AdaptiveOnboardingRecentTimePresenter {
            // Unlike the other two presenters, this one is built from the view and navigator
            // alone, without the Context.
            return AdaptiveOnboardingRecentTimePresenter.instance(view as IAdaptiveOnboardingRecentTimeView, navigator)
        }

        override fun getNextQuestionIntent(context: Context, navigator: AdaptiveOnboardingNavigator): Intent {
            return AdaptiveOnboardingDistanceActivity.getIntent(context, navigator, AdaptiveOnboardingDistanceQuestion.WEEKLY_MILEAGE)
        }
    },

    FIVEK_ESTIMATE {
        override fun getPresenter(view: IAdaptiveOnboardingView, context: Context,
                                  navigator: AdaptiveOnboardingNavigator): AdaptiveOnboarding5kEstimatePresenter {
            return AdaptiveOnboarding5kEstimatePresenter.instance(view as IAdaptiveOnboarding5kEstimateView, context, navigator)
        }

        override fun getNextQuestionIntent(context: Context, navigator: AdaptiveOnboardingNavigator): Intent {
            return AdaptiveOnboardingDistanceActivity.getIntent(context, navigator, AdaptiveOnboardingDistanceQuestion.WEEKLY_MILEAGE)
        }
    };

    companion object {
        fun fromInt(i: Int): AdaptiveOnboardingTimeQuestion {
            // The index is the declaration order, so fromInt(1) gives RECENT_PERFORMANCE_TIME. An
            // index that is negative or past the last constant, such as fromInt(7), falls back to
            // RACE_GOAL_TIME instead of throwing. Reordering the constants would change what every
            // stored number means.
            return values().getOrNull(i) ?: RACE_GOAL_TIME
        }
    }
}
