package com.ixmevel.callevel.onboarding.questionnaire.habit

/**
 * Whether the user runs regularly now; stored by name.
 */
enum class OnboardingQuestionnaireRunningHabit {
    YES,
    NO
}
