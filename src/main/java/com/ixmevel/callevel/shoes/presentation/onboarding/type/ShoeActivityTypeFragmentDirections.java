/*
 * Supplies the navigation action from the shoe activity type screen to shoe setup; it carries no
 * arguments, only the action id.
 */
package com.ixmevel.callevel.shoes.presentation.onboarding.type;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.pro.R;

public class ShoeActivityTypeFragmentDirections {
    @NonNull
    public static NavDirections actionShoeActivityTypeFragmentToShoeSetupFragment() {
        return new ActionOnlyNavDirections(R.id.action_shoeActivityTypeFragment_to_shoeSetupFragment);
    }
}
