/*
 * Mutable per-row selection and enabled state for one intention choice.
 */
package com.ixmevel.callevel.onboarding.questions.intentions

import com.ixmevel.callevel.onboarding.model.Intention

data class OnboardingIntentionUIState(
    val intentionEnum: Intention,
    var isSelected: Boolean,
    var isEnabled: Boolean,
)
