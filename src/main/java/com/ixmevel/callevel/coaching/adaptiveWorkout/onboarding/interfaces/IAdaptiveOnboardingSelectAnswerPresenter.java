/*
 * Presenter for questions answered by selecting from getPossibleAnswers, with each selection
 * reported through onAnswerSelected; continue is empty by default, both as the default method and
 * in the static helper.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces;

import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.MultiChoiceAnswer;

import java.util.List;

public interface IAdaptiveOnboardingSelectAnswerPresenter extends IAdaptiveOnboardingPresenter {
    void onAnswerSelected(MultiChoiceAnswer answer);

    List<MultiChoiceAnswer> getPossibleAnswers();

    @Override default void onContinuePressed() {}

    public static final class DefaultImpls {
        public static void onContinuePressed(IAdaptiveOnboardingSelectAnswerPresenter self) {}
    }
}
