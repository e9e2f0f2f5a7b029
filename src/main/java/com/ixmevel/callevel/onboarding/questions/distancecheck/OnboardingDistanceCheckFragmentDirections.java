/*
 * Builds the argument-free navigation directions leading from the distance check fragment to
 * mf5kIntroFragment.
 */
package com.ixmevel.callevel.onboarding.questions.distancecheck;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.onboarding.R;

public class OnboardingDistanceCheckFragmentDirections {
  public static NavDirections actionOnboardingDistanceCheckFragmentToMf5kIntroFragment() {

    // ActionOnlyNavDirections carries just this action id with an empty argument bundle.
    return new ActionOnlyNavDirections(R.id.action_onboardingDistanceCheckFragment_to_mf5kIntroFragment);
  }
}
