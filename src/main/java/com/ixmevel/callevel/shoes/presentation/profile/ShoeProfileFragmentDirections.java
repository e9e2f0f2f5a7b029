/*
 * Builds the navigation actions that leave the shoe profile screen. Three targets need no data and
 * are returned as plain action-id directions. The select-shoes action carries an ACTIVITY_TYPE
 * string, kept in a private map and copied into a Bundle when the navigator asks for arguments.
 * Instances of that action are compared, hashed and printed by argument value and action id.
 */
package com.ixmevel.callevel.shoes.presentation.profile;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.pro.R;

import java.util.HashMap;

public class ShoeProfileFragmentDirections {
    /**
     * Wraps the given activity type, which may be null, in a new select-shoes action.
     */
    @NonNull
    public static ActionShoeProfileFragmentToSelectShoesFragment actionShoeProfileFragmentToSelectShoesFragment(
            @Nullable String ACTIVITYTYPE) {
        return new ActionShoeProfileFragmentToSelectShoesFragment(ACTIVITYTYPE);
    }

    @NonNull
    public static NavDirections actionShoeProfileFragmentToShoeTrackerHomeFragment() {
        return new ActionOnlyNavDirections(R.id.action_shoeProfileFragment_to_shoeTrackerHomeFragment);
    }

    @NonNull
    public static NavDirections actionShoeProfileFragmentToRetirementCelebrationFragment() {
        return new ActionOnlyNavDirections(R.id.action_shoeProfileFragment_to_RetirementCelebrationFragment);
    }

    @NonNull
    public static NavDirections actionShoeProfileFragmentToShoeDetailsFragment() {
        return new ActionOnlyNavDirections(R.id.action_shoeProfileFragment_to_shoeDetailsFragment);
    }

    /**
     * Each instance holds exactly one map entry, set in the constructor, and getActionId fixes the
     * navigation target.
     */
    public static class ActionShoeProfileFragmentToSelectShoesFragment implements NavDirections {
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        private ActionShoeProfileFragmentToSelectShoesFragment(@Nullable String ACTIVITYTYPE) {
            // The key is stored even when the value is null, so getArguments always writes
            // ACTIVITY_TYPE, possibly as a null string.
            arguments.put("ACTIVITY_TYPE", ACTIVITYTYPE);
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("ACTIVITY_TYPE")) {
                String ACTIVITYTYPE = (String) arguments.get("ACTIVITY_TYPE");
                __result.putString("ACTIVITY_TYPE", ACTIVITYTYPE);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_shoeProfileFragment_to_selectShoesFragment;
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public String getACTIVITYTYPE() {
            return (String) arguments.get("ACTIVITY_TYPE");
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
            ActionShoeProfileFragmentToSelectShoesFragment that = (ActionShoeProfileFragmentToSelectShoesFragment) object;
            if (arguments.containsKey("ACTIVITY_TYPE") != that.arguments.containsKey("ACTIVITY_TYPE")) {
                return false;
            }
            // Compares the strings null-safely: two null types are equal, while a null and a
            // non-null type are not.
            if (getACTIVITYTYPE() != null ? !getACTIVITYTYPE().equals(that.getACTIVITYTYPE()) : that.getACTIVITYTYPE() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // A null type counts as 0, giving 31 * 31 + actionId, that is 961 plus the action id;
            // otherwise the result is 31 * (31 + type hash) + actionId.
            result = 31 * result + (getACTIVITYTYPE() != null ? getACTIVITYTYPE().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionShoeProfileFragmentToSelectShoesFragment(actionId=" + getActionId() + "){"
                + "ACTIVITYTYPE=" + getACTIVITYTYPE()
                + "}";
        }
    }
}
