/*
 * A question supplies its presenter, built from the question's view, the application context and
 * the flow navigator, and the Intent that opens the following question, chosen with that same
 * navigator.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator;

public interface IAdaptiveOnboardingQuestion {
    IAdaptiveOnboardingPresenter getPresenter(@NonNull IAdaptiveOnboardingView questionView, @NonNull Context applicationContext, @NonNull AdaptiveOnboardingNavigator flowNavigator);

    Intent getNextQuestionIntent(@NonNull Context applicationContext, @NonNull AdaptiveOnboardingNavigator flowNavigator);
}
