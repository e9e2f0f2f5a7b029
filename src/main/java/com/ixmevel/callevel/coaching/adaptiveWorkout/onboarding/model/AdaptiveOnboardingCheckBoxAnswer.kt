/*
 * Pairs one multi-choice answer with its mutable check box state, delegating every
 * MultiChoiceAnswer member to the wrapped enumValue.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model

import com.ixmevel.callevel.util.IRkCheckBoxState
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.MultiChoiceAnswer

data class AdaptiveOnboardingCheckBoxAnswer(
    override val enumValue: MultiChoiceAnswer,
    override var state: @JvmSuppressWildcards IRkCheckBoxState,
) : IAdaptiveOnboardingCheckBoxAnswer, MultiChoiceAnswer by enumValue
