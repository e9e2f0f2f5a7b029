/*
 * Pairs the recent distances view with a select answer presenter that also has onViewCreated.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingSelectAnswerPresenter
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboardingRecentDistancesView

interface AdaptiveOnboardingCheckboxMvpContract {
    interface View : IAdaptiveOnboardingRecentDistancesView

    interface Presenter : IAdaptiveOnboardingSelectAnswerPresenter {
        fun onViewCreated()
    }
}
