/*
 * Builds the single direction out of the default confirmation step: a profile action carrying an
 * isNewShoe flag that defaults to true. getIsNewShoe reads the flag from a private map, and
 * equals, hashCode and toString go through it. getArguments applies the same true default when it
 * writes the Bundle.
 */
package com.ixmevel.callevel.shoes.presentation.onboarding.defaultconfirmation;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.ixmevel.callevel.pro.R;

import java.util.HashMap;

public class ShoeDefaultConfirmationFragmentDirections {
    public static ActionShoeDefaultConfirmationFragmentToShoeProfileFragment actionShoeDefaultConfirmationFragmentToShoeProfileFragment() {
        return new ActionShoeDefaultConfirmationFragmentToShoeProfileFragment();
    }

    public static class ActionShoeDefaultConfirmationFragmentToShoeProfileFragment implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionShoeDefaultConfirmationFragmentToShoeProfileFragment() {
        }

        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (this.arguments.containsKey("isNewShoe")) {
                boolean isNewShoe = (Boolean) this.arguments.get("isNewShoe");
                __outBundle.putBoolean("isNewShoe", isNewShoe);
            } else {
                // The fallback true here must match the ternary in getIsNewShoe, or the
                // destination and this object's toString would disagree.
                __outBundle.putBoolean("isNewShoe", true);
            }
            return __outBundle;
        }

        public int getActionId() {
            return R.id.action_shoeDefaultConfirmationFragment_to_shoeProfileFragment;
        }

        public boolean getIsNewShoe() {
            // The primitive true branch makes the whole ternary a boolean, so the Boolean branch
            // is unboxed and a stored null value would throw NullPointerException instead of
            // returning.
            return this.arguments.containsKey("isNewShoe") ? (Boolean) this.arguments.get("isNewShoe") : true;
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                ActionShoeDefaultConfirmationFragmentToShoeProfileFragment that = (ActionShoeDefaultConfirmationFragmentToShoeProfileFragment) object;
                // Uses getClass rather than instanceof, so only this exact class can match;
                // presence of the key is then compared before its value.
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
            // The hash combines only the flag and the action id; for example, flag true and
            // actionId n give 992 + n, wrapping on int overflow.
            result = 31 * result + (this.getIsNewShoe() ? 1 : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionShoeDefaultConfirmationFragmentToShoeProfileFragment(actionId=" + this.getActionId() + "){isNewShoe=" + this.getIsNewShoe() + "}";
        }
    }
}
