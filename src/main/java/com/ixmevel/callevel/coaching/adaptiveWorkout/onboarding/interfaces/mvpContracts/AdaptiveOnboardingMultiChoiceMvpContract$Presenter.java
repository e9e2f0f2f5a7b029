/*
 * Multi-choice presenter contract that adds no members of its own; its static helper only forwards
 * onContinuePressed to the select-answer helper, whose body is empty.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.mvpContracts;

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingSelectAnswerPresenter;

public interface AdaptiveOnboardingMultiChoiceMvpContract$Presenter extends IAdaptiveOnboardingSelectAnswerPresenter {
    public static final class DefaultImpls {
        public static void onContinuePressed(AdaptiveOnboardingMultiChoiceMvpContract$Presenter self) {
            IAdaptiveOnboardingSelectAnswerPresenter.DefaultImpls.onContinuePressed(self);
        }
    }
}
