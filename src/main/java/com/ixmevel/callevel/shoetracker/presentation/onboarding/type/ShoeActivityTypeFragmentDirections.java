/*
 * Provides the NavDirections for moving from the activity-type screen to the shoe setup screen.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.type;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.shoetracker.R;

/**
 * Directions for ShoeActivityTypeFragment
 */
public class ShoeActivityTypeFragmentDirections {
    /**
     * Directions for the action_shoeActivityTypeFragment_to_shoeSetupFragment action
     *
     * @return ActionOnlyNavDirections
     */
    public static NavDirections actionShoeActivityTypeFragmentToShoeSetupFragment() {
        // ActionOnlyNavDirections carries only the action ID and no arguments, so a new instance
        // is returned on every call.
        return new ActionOnlyNavDirections(R.id.action_shoeActivityTypeFragment_to_shoeSetupFragment);
    }
}
