/*
 * Supplies the navigation action from the goal creation celebration screen to the
 * Mf5kIntroFragment destination, an action that carries no arguments.
 */
package com.ixmevel.callevel.onboarding.goals.celebration;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.pro.R;

public class OnboardingGoalCreationCelebrationFragmentDirections {
  public static NavDirections actionOnboardingGoalCreationCelebrationFragmentToMf5kIntroFragment(
      ) {
    return new ActionOnlyNavDirections(R.id.action_onboardingGoalCreationCelebrationFragment_to_mf5kIntroFragment);
  }
}
