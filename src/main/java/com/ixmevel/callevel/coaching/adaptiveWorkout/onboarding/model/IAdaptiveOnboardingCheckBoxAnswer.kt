package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model

import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.MultiChoiceAnswer
import com.ixmevel.callevel.util.IRkCheckBoxState

/**
 * An onboarding answer shown as a checkbox row: the answer it stands for and the row's current
 * checkbox state.
 */
interface IAdaptiveOnboardingCheckBoxAnswer : MultiChoiceAnswer {
    val enumValue: MultiChoiceAnswer
    var state: IRkCheckBoxState
}
