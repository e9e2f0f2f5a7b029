package com.ixmevel.callevel.onboarding.questionnaire

import io.reactivex.Completable

/**
 * Keeps the user's questionnaire answers with their account.
 */
interface OnboardingQuestionnaireServerUploader {
    fun saveAnswersOnServer(answers: Map<OnboardingQuestionnaireQuestion, OnboardingQuestionnaireAnswer>): Completable
}
