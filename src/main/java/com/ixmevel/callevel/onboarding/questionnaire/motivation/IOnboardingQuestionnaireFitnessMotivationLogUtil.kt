/*
 * Declares the analytics calls of the motivation question: screen viewed, button pressed with the
 * chosen motivations, and back pressed.
 */
package com.ixmevel.callevel.onboarding.questionnaire.motivation

/**
 * The analytics of the motivation question.
 */
interface IOnboardingQuestionnaireFitnessMotivationLogUtil {
    fun logOnboardingMotivationScreenViewEvent()
    fun logOnboardingMotivationScreenButtonPressed(motivations: List<String>)
    fun logOnboardingMotivationScreenBackPressed()
}
