package com.ixmevel.callevel.onboarding.questionnaire;

import com.ixmevel.callevel.onboarding.model.OnboardingQuestionnairePurposeActivityType;
import com.ixmevel.callevel.onboarding.questionnaire.goal.OnboardingQuestionnaireRunningGoal;
import com.ixmevel.callevel.onboarding.questionnaire.motivation.OnboardingQuestionnaireFitnessMotivation;

import java.util.List;

/**
 * The questionnaire as answered so far, the question shown, and the options the question screens
 * offer.
 */
public interface OnboardingQuestionnaireStateHolder {
    OnboardingQuestionnaire getQuestionnaire();

    OnboardingQuestionnaireQuestion getCurrentStep();

    List<OnboardingQuestionnairePurposeActivityType> getPurposes();

    List<OnboardingQuestionnaireFitnessMotivation> getFitnessMotivations();

    List<OnboardingQuestionnaireRunningGoal> getGoals();
}
