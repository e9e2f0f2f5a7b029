package com.ixmevel.callevel.onboarding.questionnaire

/**
 * What a question screen tells the questionnaire: that it shows, that it was answered, or that the
 * user went back from it.
 */
interface OnboardingQuestionnaireNavigator {
    fun markCurrentQuestion(question: OnboardingQuestionnaireQuestion)
    fun onQuestionAnswered(question: OnboardingQuestionnaireQuestion, answer: OnboardingQuestionnaireAnswer)
    fun onBackPressed(currentStep: OnboardingQuestionnaireQuestion)
}
