/*
 * Provides the directions leaving this onboarding step: two argument-free actions and one profile
 * action that carries an isNewShoe flag. The flag-carrying object reads its private argument map
 * lazily, in getArguments, getIsNewShoe, equals, hashCode and toString. It treats an absent flag
 * as true, unlike the home screen's false default.
 */
package com.ixmevel.callevel.shoes.presentation.onboarding.associate.ask;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.pro.R;

import java.util.HashMap;

public class ShoeAssociateAskFragmentDirections {
    public static NavDirections actionShoeAssociateAskFragmentToShoeAssociateDateFragment() {
        return new ActionOnlyNavDirections(R.id.action_shoeAssociateAskFragment_to_shoeAssociateDateFragment);
    }

    public static NavDirections actionShoeAssociateAskFragmentToShoeDefaultConfirmationFragment() {
        return new ActionOnlyNavDirections(R.id.action_shoeAssociateAskFragment_to_shoeDefaultConfirmationFragment);
    }

    public static ActionShoeAssociateAskFragmentToShoeProfileFragment actionShoeAssociateAskFragmentToShoeProfileFragment() {
        return new ActionShoeAssociateAskFragmentToShoeProfileFragment();
    }

    public static class ActionShoeAssociateAskFragmentToShoeProfileFragment implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionShoeAssociateAskFragmentToShoeProfileFragment() {
        }

        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (this.arguments.containsKey("isNewShoe")) {
                boolean isNewShoe = (Boolean) this.arguments.get("isNewShoe");
                __outBundle.putBoolean("isNewShoe", isNewShoe);
            } else {
                // With nothing stored, the destination still receives isNewShoe = true, so the
                // returned Bundle always holds the key.
                __outBundle.putBoolean("isNewShoe", true);
            }
            return __outBundle;
        }

        public int getActionId() {
            return R.id.action_shoeAssociateAskFragment_to_shoeProfileFragment;
        }

        public boolean getIsNewShoe() {
            // Returns true early when the key is missing, so the cast and unboxing below only run
            // on a stored value.
            if (!this.arguments.containsKey("isNewShoe")) {
                return true;
            }
            return (Boolean) this.arguments.get("isNewShoe");
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                ActionShoeAssociateAskFragmentToShoeProfileFragment that = (ActionShoeAssociateAskFragmentToShoeProfileFragment) object;
                // Key presence is compared before values, so an instance with true explicitly
                // stored differs from one relying on the true default, although both report true.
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
            // hashCode ignores key presence, so two instances that differ only by presence share a
            // hash, which the equals/hashCode contract allows; with the default flag true the
            // value is 992 plus the action id.
            result = 31 * result + (this.getIsNewShoe() ? 1 : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionShoeAssociateAskFragmentToShoeProfileFragment(actionId=" + this.getActionId() + "){isNewShoe=" + this.getIsNewShoe() + "}";
        }
    }
}
