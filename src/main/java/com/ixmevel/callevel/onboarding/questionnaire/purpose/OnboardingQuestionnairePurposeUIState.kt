/*
 * One purpose option and its checked state; the adapter changes isSelected in place on each tap.
 */
package com.ixmevel.callevel.onboarding.questionnaire.purpose

import com.ixmevel.callevel.onboarding.model.OnboardingQuestionnairePurposeActivityType

data class OnboardingQuestionnairePurposeUIState(
    val purpose: OnboardingQuestionnairePurposeActivityType,
    var isSelected: Boolean
)
