/*
 * Supplies the one argument-free direction out of this setup step, wrapping a fixed action id in
 * ActionOnlyNavDirections.
 */
package com.ixmevel.callevel.shoes.presentation.onboarding.setup;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.pro.R;

public class ShoeSetupFragmentDirections {
    public static NavDirections actionShoeSetupFragmentToShoeAssociateAskFragment() {
        return new ActionOnlyNavDirections(R.id.action_shoeSetupFragment_to_shoeAssociateAskFragment);
    }
}
