/*
 * Recent-distances view contract that exposes a checkbox manager and a writable continue-button
 * visibility flag.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.onboarding.presenters

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingCheckboxAdapter
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingView
import com.ixmevel.callevel.util.ICheckBoxManager
import com.ixmevel.callevel.util.IRkCheckBoxState

interface IAdaptiveOnboardingRecentDistancesView : IAdaptiveOnboardingView {

    /**
     * This is nullable. When it is null, the presenter skips adding the rule, selecting boxes and
     * reading state.
     */
    val checkBoxManager: ICheckBoxManager<AdaptiveOnboardingCheckboxAdapter.ViewHolder, IRkCheckBoxState>?

    var isContinueButtonVisible: Boolean
}
