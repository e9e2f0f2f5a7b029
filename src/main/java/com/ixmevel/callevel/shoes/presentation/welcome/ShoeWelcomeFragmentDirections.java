/*
 * Supplies the argument-free navigation action from the welcome screen to the activity-type step
 * by wrapping its resource ID in ActionOnlyNavDirections.
 */
package com.ixmevel.callevel.shoes.presentation.welcome;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.pro.R;

public class ShoeWelcomeFragmentDirections {
  public static NavDirections actionShoeOnboardingWelcomeToShoeActivityTypeFragment(
      ) {
    return new ActionOnlyNavDirections(R.id.action_shoeOnboardingWelcome_to_shoeActivityTypeFragment);
  }
}
