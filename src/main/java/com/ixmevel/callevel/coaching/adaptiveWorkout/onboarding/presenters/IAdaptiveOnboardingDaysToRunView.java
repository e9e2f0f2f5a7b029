package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters;

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingCheckboxAdapter;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingView;
import com.ixmevel.callevel.util.ICheckBoxManager;
import com.ixmevel.callevel.util.IRkCheckBoxState;

/**
 * View for choosing which days to run. Checkbox state is read through the checkbox manager, and
 * the continue button can be shown or hidden.
 */
public interface IAdaptiveOnboardingDaysToRunView extends IAdaptiveOnboardingView {
    /**
     * Get the checkbox manager.
     * @return the manager
     */
    ICheckBoxManager<AdaptiveOnboardingCheckboxAdapter.ViewHolder, IRkCheckBoxState> getCheckBoxManager();

    /**
     * Set continue button visible/invisible
     * @param visible true if visible, false if invisible
     */
    void setContinueButtonVisible(boolean visible);
}
