/*
 * Provides the navigation action from the first-week questionnaire to the wearable questionnaire
 * as a static factory. The private constructor keeps the class from being instantiated.
 */
package com.ixmevel.callevel.onboarding.questionnaire.firstweek;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.onboarding.R;

public class OnboardingQuestionnaireFirstWeekFragmentDirections {
  private OnboardingQuestionnaireFirstWeekFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionOnboardingQuestionnaireFirstWeekToOnboardingQuestionnaireWearable(
      ) {
    // Carries only the action ID and no arguments.
    return new ActionOnlyNavDirections(R.id.action_onboardingQuestionnaireFirstWeek_to_onboardingQuestionnaireWearable);
  }
}
