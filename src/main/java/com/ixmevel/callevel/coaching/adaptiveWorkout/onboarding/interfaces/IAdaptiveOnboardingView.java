/*
 * The view side a presenter calls: show an error by string resource id, move on through the flow
 * navigator, and resolve plain or formatted resource strings.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator;

public interface IAdaptiveOnboardingView {

    void showInvalidInputText(@StringRes int errorMessageResId);

    void goToNextQuestion(@NonNull AdaptiveOnboardingNavigator flowNavigator);

    String getString(@StringRes int stringResId, @NonNull Object... formatArgs);
    String getString(@StringRes int stringResId);
}
