/*
 * The single event the purpose adapter sends: a tap on the option for the given purpose.
 */
package com.ixmevel.callevel.onboarding.questionnaire.purpose

import com.ixmevel.callevel.onboarding.model.OnboardingQuestionnairePurposeActivityType

sealed class PurposeQuestionAdapterEvents {
    data class OptionSelected(val selection: OnboardingQuestionnairePurposeActivityType) : PurposeQuestionAdapterEvents()
}
