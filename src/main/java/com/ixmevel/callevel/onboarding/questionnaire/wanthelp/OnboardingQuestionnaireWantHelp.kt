/*
 * Holds the two answers a user can give to the want-help question.
 */
package com.ixmevel.callevel.onboarding.questionnaire.wanthelp

enum class OnboardingQuestionnaireWantHelp {
    YES,
    NO
}
