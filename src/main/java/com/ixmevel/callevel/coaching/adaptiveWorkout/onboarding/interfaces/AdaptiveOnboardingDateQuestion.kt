/*
 * Binds the single race-date question to its presenter and moves the flow on to the race goal time
 * screen once the date is answered.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces

import android.content.Context
import android.content.Intent

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.activties.AdaptiveOnboardingTimeActivity
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.AdaptiveOnboardingRaceDatePresenter
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboardingRaceDateView

enum class AdaptiveOnboardingDateQuestion: IAdaptiveOnboardingQuestion {
    RACE_DATE {
        override fun getPresenter(view: IAdaptiveOnboardingView, context: Context,
                                  navigator: AdaptiveOnboardingNavigator): AdaptiveOnboardingRaceDatePresenter {
            // Unlike some other presenters, this one also receives the Context. The cast is
            // unchecked, so the view must implement IAdaptiveOnboardingRaceDateView.
            return AdaptiveOnboardingRaceDatePresenter.instance(view as IAdaptiveOnboardingRaceDateView, context, navigator)
        }

        override fun getNextQuestionIntent(context: Context, navigator: AdaptiveOnboardingNavigator): Intent {
            return AdaptiveOnboardingTimeActivity.getIntent(context, navigator, AdaptiveOnboardingTimeQuestion.RACE_GOAL_TIME)
        }
    };

    companion object {
        fun fromInt(i: Int): AdaptiveOnboardingDateQuestion {
            // With one constant, only index 0 is valid, but every other integer, negative ones
            // included, also yields RACE_DATE.
            return values().getOrNull(i) ?: RACE_DATE
        }
    }
}
