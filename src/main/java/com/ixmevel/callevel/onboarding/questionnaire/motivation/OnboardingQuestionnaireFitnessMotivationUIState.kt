/*
 * Holds one motivation row's display state: the motivation, whether it is selected, and whether it
 * is enabled.
 */
package com.ixmevel.callevel.onboarding.questionnaire.motivation

internal data class OnboardingQuestionnaireFitnessMotivationUIState(
    val fitnessMotivation: OnboardingQuestionnaireFitnessMotivation,
    var isSelected: Boolean,
    var isEnabled: Boolean
)
