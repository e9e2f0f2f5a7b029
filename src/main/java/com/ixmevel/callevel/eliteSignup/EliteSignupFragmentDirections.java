/*
 * Builds the navigation action that moves from the elite signup screen to goals onboarding; the
 * action carries no arguments.
 */
package com.ixmevel.callevel.eliteSignup;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.pro.R;

public class EliteSignupFragmentDirections {
    public static NavDirections actionEliteSignupFragmentToGoalsOnboardingFragment() {
        return new ActionOnlyNavDirections(R.id.action_eliteSignupFragment_to_goalsOnboardingFragment);
    }
}
