/*
 * Supplies the exits from this step: an argument-free action to the default confirmation
 * destination, and a profile action whose isNewShoe flag defaults to true. As with the other
 * flag-carrying directions, the argument map stays private and is turned into a Bundle on each
 * getArguments call, so every call returns a new Bundle.
 */
package com.ixmevel.callevel.shoes.presentation.onboarding.associate.date;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.pro.R;

import java.util.HashMap;

public class ShoeAssociateDateFragmentDirections {
    public static NavDirections actionShoeAssociateDateFragmentToShoeDefaultConfirmationFragment() {
        return new ActionOnlyNavDirections(R.id.action_shoeAssociateDateFragment_to_shoeDefaultConfirmationFragment);
    }

    public static ActionShoeAssociateDateFragmentToShoeProfileFragment actionShoeAssociateDateFragmentToShoeProfileFragment() {
        return new ActionShoeAssociateDateFragmentToShoeProfileFragment();
    }

    public static class ActionShoeAssociateDateFragmentToShoeProfileFragment implements NavDirections {
        /**
         * The map starts empty, and the factory method only calls the private constructor, so a
         * fresh instance reports the default flag true everywhere.
         */
        private final HashMap arguments = new HashMap();

        private ActionShoeAssociateDateFragmentToShoeProfileFragment() {
        }

        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (this.arguments.containsKey("isNewShoe")) {
                boolean isNewShoe = (Boolean) this.arguments.get("isNewShoe");
                __outBundle.putBoolean("isNewShoe", isNewShoe);
            } else {
                // Writing true here keeps the Bundle consistent with getIsNewShoe, which also
                // answers true when the key is missing.
                __outBundle.putBoolean("isNewShoe", true);
            }
            return __outBundle;
        }

        public int getActionId() {
            return R.id.action_shoeAssociateDateFragment_to_shoeProfileFragment;
        }

        public boolean getIsNewShoe() {
            if (!this.arguments.containsKey("isNewShoe")) {
                return true;
            }
            return (Boolean) this.arguments.get("isNewShoe");
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                ActionShoeAssociateDateFragmentToShoeProfileFragment that = (ActionShoeAssociateDateFragmentToShoeProfileFragment) object;
                // A presence mismatch returns false first; the flag values and then the action ids
                // are compared only when both sides agree on presence.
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
            // Worked example: flag true gives 31 * (31 + 1) + actionId = 992 + actionId, and flag
            // false gives 961 + actionId.
            result = 31 * result + (this.getIsNewShoe() ? 1 : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionShoeAssociateDateFragmentToShoeProfileFragment(actionId=" + this.getActionId() + "){isNewShoe=" + this.getIsNewShoe() + "}";
        }
    }
}
