/*
 * Builds the navigation actions that leave the settings screen. One goes to the select-shoes
 * screen and carries a required activity type string under "ACTIVITY_TYPE", the same key
 * SelectShoesFragmentArgs requires when it parses its arguments. The other returns an
 * argument-free action bound to the resource id
 * action_shoeTrackerHomeFragment_to_retiredShoesFragment. The string is held in a map, replaced
 * through a chained setter, and copied into a Bundle when the navigation framework calls
 * getArguments.
 */
package com.ixmevel.callevel.shoetracker.presentation.settings;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.shoetracker.R;

import java.util.HashMap;

public class ShoeTrackerSettingsFragmentDirections {
  private ShoeTrackerSettingsFragmentDirections() {
  }

  @NonNull
  public static ActionShoeTrackerSettingsFragmentToSelectShoesFragment actionShoeTrackerSettingsFragmentToSelectShoesFragment(
      @NonNull String ACTIVITYTYPE) {
    // The caller must supply the activity type up front because the target screen throws when the
    // argument is missing.
    return new ActionShoeTrackerSettingsFragmentToSelectShoesFragment(ACTIVITYTYPE);
  }

  @NonNull
  public static NavDirections actionShoeTrackerHomeFragmentToRetiredShoesFragment() {
    return new ActionOnlyNavDirections(R.id.action_shoeTrackerHomeFragment_to_retiredShoesFragment);
  }

  public static class ActionShoeTrackerSettingsFragmentToSelectShoesFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionShoeTrackerSettingsFragmentToSelectShoesFragment(@NonNull String ACTIVITYTYPE) {
      // Putting the key in the only constructor means every instance carries it, so getArguments
      // always emits it.
      this.arguments.put("ACTIVITY_TYPE", ACTIVITYTYPE);
    }

    @NonNull
    public ActionShoeTrackerSettingsFragmentToSelectShoesFragment setACTIVITYTYPE(
        @NonNull String ACTIVITYTYPE) {
      // Returns this so the value can be replaced in the same expression that created the action.
      this.arguments.put("ACTIVITY_TYPE", ACTIVITYTYPE);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("ACTIVITY_TYPE")) {
        String ACTIVITYTYPE = (String) arguments.get("ACTIVITY_TYPE");
        // Uses putString under "ACTIVITY_TYPE", which is exactly what
        // SelectShoesFragmentArgs.fromBundle reads with getString.
        __result.putString("ACTIVITY_TYPE", ACTIVITYTYPE);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_shoeTrackerSettingsFragment_to_selectShoesFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getACTIVITYTYPE() {
      return (String) arguments.get("ACTIVITY_TYPE");
    }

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
      // Null-safe string comparison, with two nulls counting as equal, followed by an action-id
      // check.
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
      // Example: a null type gives 31, then 31 * 31 + actionId. Otherwise the type's hash is added
      // to 31 before that step.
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
