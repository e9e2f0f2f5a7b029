/*
 * Wraps the action resource ID for moving from the distance-goal screen to the shoe profile in an
 * ActionOnlyNavDirections, so the navigation carries no arguments.
 */
package com.ixmevel.callevel.shoes.presentation.onboarding.distancegoal;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.pro.R;

public class ShoeOnboardingDistanceGoalFragmentDirections {
  public static NavDirections actionShoeDistanceGoalFragmentToShoeProfileFragment() {
    return new ActionOnlyNavDirections(R.id.action_shoeDistanceGoalFragment_to_shoeProfileFragment);
  }
}
