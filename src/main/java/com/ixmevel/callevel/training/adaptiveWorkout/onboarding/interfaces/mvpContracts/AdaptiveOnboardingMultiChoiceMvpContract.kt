/*
 * Groups the view and presenter types for the multiple-choice onboarding screen; the view extends
 * both question view interfaces, so the casts in AdaptiveOnboardingMultiChoiceQuestion succeed for
 * either constant.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingSelectAnswerPresenter
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboardingRaceDistanceView
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboardingRunsPerWeekView

interface AdaptiveOnboardingMultiChoiceMvpContract {
    interface View: IAdaptiveOnboardingRaceDistanceView, IAdaptiveOnboardingRunsPerWeekView
    interface Presenter: IAdaptiveOnboardingSelectAnswerPresenter
}
