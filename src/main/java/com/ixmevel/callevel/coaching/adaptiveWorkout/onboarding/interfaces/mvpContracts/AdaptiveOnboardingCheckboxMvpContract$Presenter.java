package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.mvpContracts;

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingSelectAnswerPresenter;

/**
 * Presenter for a checkbox question. The view calls onViewCreated after it has been created.
 */
public interface AdaptiveOnboardingCheckboxMvpContract$Presenter extends IAdaptiveOnboardingSelectAnswerPresenter {
    /**
     * To be called when the view has been created.
     */
    void onViewCreated();
}
