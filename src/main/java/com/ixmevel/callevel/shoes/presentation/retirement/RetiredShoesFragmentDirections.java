/*
 * Builds the one action from the retired shoes screen to the shoe profile screen. The action
 * carries an isNewShoe flag that the constructor sets to false and that nothing here changes. The
 * bundle it hands the navigator therefore always holds isNewShoe as false, the same value
 * ShoeProfileFragmentArgs falls back to when the key is missing.
 */
package com.ixmevel.callevel.shoes.presentation.retirement;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.pro.R;

import java.util.HashMap;

public class RetiredShoesFragmentDirections {
    @NonNull
    public static ActionRetiredShoesFragmentToShoeProfileFragment actionRetiredShoesFragmentToShoeProfileFragment(
    ) {
        return new ActionRetiredShoesFragmentToShoeProfileFragment();
    }

    public static class ActionRetiredShoesFragmentToShoeProfileFragment implements NavDirections {
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        private ActionRetiredShoesFragmentToShoeProfileFragment() {
            // This is a fixed default; with no setter in this class, every instance carries false.
            arguments.put("isNewShoe", false);
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // The key is always present after construction, so the else branch only writes the
            // same false as a fallback.
            if (arguments.containsKey("isNewShoe")) {
                boolean isNewShoe = (boolean) arguments.get("isNewShoe");
                __result.putBoolean("isNewShoe", isNewShoe);
            } else {
                __result.putBoolean("isNewShoe", false);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_retiredShoesFragment_to_shoeProfileFragment;
        }

        @SuppressWarnings("unchecked")
        public boolean getIsNewShoe() {
            return (boolean) arguments.get("isNewShoe");
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionRetiredShoesFragmentToShoeProfileFragment that = (ActionRetiredShoesFragmentToShoeProfileFragment) object;
            if (arguments.containsKey("isNewShoe") != that.arguments.containsKey("isNewShoe")) {
                return false;
            }
            if (getIsNewShoe() != that.getIsNewShoe()) {
                return false;
            }
            // Both sides return the same constant action id, so equality rests on the flag alone.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // With the flag false the hash is 31 * 31 + actionId, that is 961 plus the action id.
            result = 31 * result + (getIsNewShoe() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionRetiredShoesFragmentToShoeProfileFragment(actionId=" + getActionId() + "){"
                + "isNewShoe=" + getIsNewShoe()
                + "}";
        }
    }
}
