/*
 * Builds the argument-free navigation directions from the signup reason fragment to the distance
 * check fragment.
 */
package com.ixmevel.callevel.onboarding.questions.intentions;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.onboarding.R;

public class OnboardingSignupReasonFragmentDirections {
  public static NavDirections actionOnboardingSignupReasonFragmentToOnboardingDistanceCheckFragment(
      ) {

    // A fresh object is returned per call; the navigation graph resolves this action id to its
    // destination.
    return new ActionOnlyNavDirections(R.id.action_onboardingSignupReasonFragment_to_onboardingDistanceCheckFragment);
  }
}
