/*
 * Names the view and presenter of the race distance question, adding no members to the interfaces
 * they extend.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingSelectAnswerPresenter
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboardingRaceDistanceView

interface AdaptiveOnboardingSingleSelectionContract {
    interface View : IAdaptiveOnboardingRaceDistanceView
    interface Presenter : IAdaptiveOnboardingSelectAnswerPresenter
}
