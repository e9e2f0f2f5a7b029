package com.ixmevel.callevel.onboarding.questionnaire.motivation

/**
 * Why the user wants to get fit. OTHER excludes every other choice.
 */
enum class OnboardingQuestionnaireFitnessMotivation {
    IMPROVE_HEALTH,
    LOSE_WEIGHT,
    REDUCE_STRESS,
    TRAIN_FOR_AN_EVENT,
    OTHER;

    /**
     * Fixed English labels reported to analytics, independent of the device locale.
     */
    fun descriptionForAnalytics(): String {
        return when (this) {
            IMPROVE_HEALTH -> "Improve my health"
            LOSE_WEIGHT -> "Lose weight"
            REDUCE_STRESS -> "Reduce stress"
            TRAIN_FOR_AN_EVENT -> "Train for an event"
            OTHER -> "None of these"
        }
    }
}
