/*
 * Supplies the navigation action that leads from the Mf5k questionnaire screen to the celebration
 * screen.
 */
package com.ixmevel.callevel.onboarding.questionnaire.mf5k;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.onboarding.R;

public class OnboardingQuestionnaireMf5kFragmentDirections {
  private OnboardingQuestionnaireMf5kFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionOnboardingQuestionnaireMf5kToOnboardingQuestionnaireCelebration(
      ) {
    // Carries only the action id, so no arguments reach the destination.
    return new ActionOnlyNavDirections(R.id.action_onboardingQuestionnaireMf5k_to_onboardingQuestionnaireCelebration);
  }
}
