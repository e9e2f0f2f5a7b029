/*
 * Builds the single navigation action from the shoe tracker settings screen to shoe selection,
 * carrying an optional ACTIVITY_TYPE string. The constructor sets the string once in a private
 * map, and each call to getArguments copies it into a fresh Bundle. Equality, hashing and the
 * string form all use that value together with the action id.
 */
package com.ixmevel.callevel.shoes.presentation.settings;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.pro.R;

import java.util.HashMap;

public class ShoeTrackerSettingsFragmentDirections {
    @NonNull
    public static ActionShoeTrackerSettingsFragmentToSelectShoesFragment actionShoeTrackerSettingsFragmentToSelectShoesFragment(
            @Nullable String ACTIVITYTYPE) {
        return new ActionShoeTrackerSettingsFragmentToSelectShoesFragment(ACTIVITYTYPE);
    }

    public static class ActionShoeTrackerSettingsFragmentToSelectShoesFragment implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * The constructor is private, so instances come only from the static factory above.
         */
        @SuppressWarnings("unchecked")
        private ActionShoeTrackerSettingsFragmentToSelectShoesFragment(@Nullable String ACTIVITYTYPE) {
            // A null type is still stored under the key, so the bundle always contains
            // ACTIVITY_TYPE, holding a null value in that case.
            arguments.put("ACTIVITY_TYPE", ACTIVITYTYPE);
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            // Each call builds a new Bundle, so changing one returned bundle does not touch this
            // action or later calls.
            Bundle __result = new Bundle();
            if (arguments.containsKey("ACTIVITY_TYPE")) {
                String ACTIVITYTYPE = (String) arguments.get("ACTIVITY_TYPE");
                __result.putString("ACTIVITY_TYPE", ACTIVITYTYPE);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_shoeTrackerSettingsFragment_to_selectShoesFragment;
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
            ActionShoeTrackerSettingsFragmentToSelectShoesFragment that = (ActionShoeTrackerSettingsFragmentToSelectShoesFragment) object;
            if (arguments.containsKey("ACTIVITY_TYPE") != that.arguments.containsKey("ACTIVITY_TYPE")) {
                return false;
            }
            // Compares the strings null-safely: both null counts as equal, and one null as
            // unequal.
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
            // For example, a null type gives 31 * (31 + 0) + actionId, which is 961 plus the
            // action id.
            result = 31 * result + (getACTIVITYTYPE() != null ? getACTIVITYTYPE().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionShoeTrackerSettingsFragmentToSelectShoesFragment(actionId=" + getActionId() + "){"
                + "ACTIVITYTYPE=" + getACTIVITYTYPE()
                + "}";
        }
    }
}
