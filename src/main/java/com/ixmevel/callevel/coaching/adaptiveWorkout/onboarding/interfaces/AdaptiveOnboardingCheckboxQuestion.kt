/*
 * Maps each checkbox-style onboarding question to the presenter that drives its screen and to the
 * Intent for the screen that follows it. A caller holding a constant asks it for a presenter,
 * passing the current view and navigator, and later asks it for the next Intent, which reads the
 * answers gathered so far in navigator.userResponse.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces

import android.content.Context
import android.content.Intent

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.activties.AdaptiveOnboardingTimeActivity
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.AdaptiveOnboardingDaysToRunPresenter
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.AdaptiveOnboardingRecentDistancesPresenter
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboardingDaysToRunView
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboardingRecentDistancesView
import com.ixmevel.callevel.coaching.adaptiveWorkout.planPreview.PlanPreviewActivity

enum class AdaptiveOnboardingCheckboxQuestion: IAdaptiveOnboardingQuestion {
    DAYS_TO_RUN {
        override fun getPresenter(view: IAdaptiveOnboardingView, context: Context,
                                  navigator: AdaptiveOnboardingNavigator): AdaptiveOnboardingDaysToRunPresenter {
            // The view is cast without a check, so it must implement
            // IAdaptiveOnboardingDaysToRunView or a ClassCastException is thrown.
            return AdaptiveOnboardingDaysToRunPresenter.instance(view as IAdaptiveOnboardingDaysToRunView, navigator)
        }

        // Instead of naming another question, this hands the whole navigator.userResponse to the
        // plan preview screen.
        override fun getNextQuestionIntent(context: Context, navigator: AdaptiveOnboardingNavigator): Intent {
            //this is the last question in the flow
            return PlanPreviewActivity.getStartIntent(context, navigator.userResponse)
        }
    },

    RECENT_DISTANCES {
        override fun getPresenter(view: IAdaptiveOnboardingView, context: Context,
                                  navigator: AdaptiveOnboardingNavigator): AdaptiveOnboardingRecentDistancesPresenter {
            return AdaptiveOnboardingRecentDistancesPresenter.instance(view as IAdaptiveOnboardingRecentDistancesView, navigator)
        }

        override fun getNextQuestionIntent(context: Context, navigator: AdaptiveOnboardingNavigator): Intent {
            // Branches on whether the user picked any recent performance distances. With some, the
            // next screen asks for their times; with none, it asks for a 5K estimate instead.
            return if(navigator.userResponse.hasRecentPerformanceDistances()) {
                AdaptiveOnboardingTimeActivity.getIntent(context, navigator, AdaptiveOnboardingTimeQuestion.RECENT_PERFORMANCE_TIME)
            } else {
                AdaptiveOnboardingTimeActivity.getIntent(context, navigator, AdaptiveOnboardingTimeQuestion.FIVEK_ESTIMATE)
            }
        }
    };

    companion object {
        fun fromInt(i: Int): AdaptiveOnboardingCheckboxQuestion {
            // values() follows declaration order, so this inverts ordinal: 1 gives
            // RECENT_DISTANCES, while an index outside 0..1, such as -1 or 2, falls back to
            // DAYS_TO_RUN. Reordering the constants changes which index maps to which question.
            return values().getOrNull(i) ?: DAYS_TO_RUN
        }
    }
}
