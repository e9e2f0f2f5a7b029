package com.ixmevel.callevel.onboarding.questionnaire.frequency

/**
 * How often the user runs now; stored by name.
 */
enum class OnboardingQuestionnaireRunningFrequency {
    ONE_TO_TWO_TIMES_A_WEEK,
    THREE_TO_FOUR_TIMES_A_WEEK,
    FIVE_OR_MORE_TIMES_A_WEEK
}
