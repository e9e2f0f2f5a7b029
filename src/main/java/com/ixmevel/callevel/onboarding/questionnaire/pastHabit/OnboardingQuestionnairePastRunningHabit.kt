package com.ixmevel.callevel.onboarding.questionnaire.pastHabit

/**
 * Whether the user ran regularly before; stored by name.
 */
enum class OnboardingQuestionnairePastRunningHabit {
    YES,
    NO
}
