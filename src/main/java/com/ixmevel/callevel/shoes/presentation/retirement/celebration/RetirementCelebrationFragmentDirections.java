/*
 * Supplies the argument-free navigation action from the retirement celebration screen to the shoe
 * activity type screen, identified only by its action id.
 */
package com.ixmevel.callevel.shoes.presentation.retirement.celebration;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.pro.R;

public class RetirementCelebrationFragmentDirections {
    @NonNull
    public static NavDirections actionRetirementCelebrationFragmentToShoeActivityTypeFragment() {
        return new ActionOnlyNavDirections(R.id.action_retirementCelebrationFragment_to_shoeActivityTypeFragment);
    }
}
