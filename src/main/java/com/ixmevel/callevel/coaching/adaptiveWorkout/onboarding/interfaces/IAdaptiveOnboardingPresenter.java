package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces;

import androidx.annotation.NonNull;

/**
 * Presenter for a single onboarding question screen. The view forwards back and continue presses
 * to it.
 */
public interface IAdaptiveOnboardingPresenter {
    /**
     * @return the question string associated with the current presenter
     */
    @NonNull String getQuestion();

    /**
     * Called when the user presses back
     */
    void onBackPressed();

    /**
     * Called when the user presses continue
     */
    void onContinuePressed();
}
