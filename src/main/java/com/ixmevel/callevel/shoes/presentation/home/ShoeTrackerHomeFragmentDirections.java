/*
 * Builds the navigation directions for the shoe tracker home screen. Four methods wrap a fixed
 * action id in argument-free ActionOnlyNavDirections, and a fifth returns an object that also
 * carries an isNewShoe flag. That object keeps the flag in a private map, turns it into a Bundle
 * only in getArguments, and defaults it to false, unlike the true default used by the onboarding
 * steps.
 */
package com.ixmevel.callevel.shoes.presentation.home;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.pro.R;

import java.util.HashMap;

public class ShoeTrackerHomeFragmentDirections {
    public static NavDirections actionShoeTrackerHomeFragmentToShoeActivityTypeFragment() {
        return new ActionOnlyNavDirections(R.id.action_shoeTrackerHomeFragment_to_shoeActivityTypeFragment);
    }

    public static NavDirections actionShoeTrackerHomeFragmentToShoeSetupFragment() {
        return new ActionOnlyNavDirections(R.id.action_shoeTrackerHomeFragment_to_shoeSetupFragment);
    }

    public static NavDirections actionShoeTrackerHomeFragmentToShoeTrackerSettingsFragment() {
        return new ActionOnlyNavDirections(R.id.action_shoeTrackerHomeFragment_to_shoeTrackerSettingsFragment);
    }

    public static NavDirections actionShoeTrackerHomeFragmentToRetiredShoesFragment() {
        return new ActionOnlyNavDirections(R.id.action_shoeTrackerHomeFragment_to_retiredShoesFragment);
    }

    public static ActionShoeTrackerHomeFragmentToShoeProfileFragment actionShoeTrackerHomeFragmentToShoeProfileFragment() {
        return new ActionShoeTrackerHomeFragmentToShoeProfileFragment();
    }

    public static class ActionShoeTrackerHomeFragmentToShoeProfileFragment implements NavDirections {
        /**
         * Only the isNewShoe key is read, and its value must be a Boolean, since getArguments
         * casts and unboxes it.
         */
        private final HashMap arguments = new HashMap();

        private ActionShoeTrackerHomeFragmentToShoeProfileFragment() {
        }

        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (this.arguments.containsKey("isNewShoe")) {
                boolean isNewShoe = (Boolean) this.arguments.get("isNewShoe");
                __outBundle.putBoolean("isNewShoe", isNewShoe);
            } else {
                __outBundle.putBoolean("isNewShoe", false);
            }
            return __outBundle;
        }

        public int getActionId() {
            return R.id.action_shoeTrackerHomeFragment_to_shoeProfileFragment;
        }

        public boolean getIsNewShoe() {
            // Boolean.TRUE.equals yields false for an absent key or a null value, which matches
            // the false default written into the Bundle.
            return Boolean.TRUE.equals(this.arguments.get("isNewShoe"));
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                ActionShoeTrackerHomeFragmentToShoeProfileFragment that = (ActionShoeTrackerHomeFragmentToShoeProfileFragment) object;
                // A stored false and a missing flag read the same through getIsNewShoe, yet
                // equality treats them as different.
                if (this.arguments.containsKey("isNewShoe") != that.arguments.containsKey("isNewShoe")) {
                    return false;
                } else if (this.getIsNewShoe() != that.getIsNewShoe()) {
                    return false;
                } else {
                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        public int hashCode() {
            int result = 1;
            // Example: with the flag false the result is 31 * 31 + actionId = 961 + actionId, and
            // with it true it is 992 + actionId; int overflow simply wraps.
            result = 31 * result + (this.getIsNewShoe() ? 1 : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionShoeTrackerHomeFragmentToShoeProfileFragment(actionId=" + this.getActionId() + "){isNewShoe=" + this.getIsNewShoe() + "}";
        }
    }
}
