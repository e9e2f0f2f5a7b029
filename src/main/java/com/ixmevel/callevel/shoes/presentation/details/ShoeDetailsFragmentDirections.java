/*
 * Gives the single navigation direction out of this screen: an ActionOnlyNavDirections wrapping a
 * fixed action id, with no arguments to pass.
 */
package com.ixmevel.callevel.shoes.presentation.details;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.pro.R;

public class ShoeDetailsFragmentDirections {
    public static NavDirections actionShoeDetailsFragmentToShoeSelectDefaultActivityFragment() {
        return new ActionOnlyNavDirections(R.id.action_shoeDetailsFragment_to_shoeSelectDefaultActivityFragment);
    }
}
