/*
 * Builds the navigation requests that leave the shoe profile screen. The routes to the retirement
 * celebration, shoe details and tracker home destinations carry no arguments and use only a fixed
 * action id. The route to shoe selection takes an activity type string at creation and keeps it in
 * a per-request map, where the setter can replace it. When the navigation controller asks for
 * arguments, the string is copied into a new Bundle under the ACTIVITY_TYPE key.
 */
package com.ixmevel.callevel.shoetracker.presentation.profile;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.shoetracker.R;

import java.util.HashMap;

public class ShoeProfileFragmentDirections {
  private ShoeProfileFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionShoeProfileFragmentToRetirementCelebrationFragment() {
    return new ActionOnlyNavDirections(R.id.action_shoeProfileFragment_to_RetirementCelebrationFragment);
  }

  @NonNull
  public static ActionShoeProfileFragmentToSelectShoesFragment actionShoeProfileFragmentToSelectShoesFragment(
      String aCTIVITYTYPE) {
    return new ActionShoeProfileFragmentToSelectShoesFragment(aCTIVITYTYPE);
  }

  @NonNull
  public static NavDirections actionShoeProfileFragmentToShoeDetailsFragment() {
    return new ActionOnlyNavDirections(R.id.action_shoeProfileFragment_to_shoeDetailsFragment);
  }

  @NonNull
  public static NavDirections actionShoeProfileFragmentToShoeTrackerHomeFragment() {
    return new ActionOnlyNavDirections(R.id.action_shoeProfileFragment_to_shoeTrackerHomeFragment);
  }

  public static class ActionShoeProfileFragmentToSelectShoesFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionShoeProfileFragmentToSelectShoesFragment(String aCTIVITYTYPE) {
      // The key is put at construction, so for any instance from the factory the containsKey
      // checks in getArguments and equals always find it, even with a null value.
      this.arguments.put("ACTIVITY_TYPE", aCTIVITYTYPE);
    }

    @NonNull
    public ActionShoeProfileFragmentToSelectShoesFragment setACTIVITYTYPE(
        String aCTIVITYTYPE) {
      this.arguments.put("ACTIVITY_TYPE", aCTIVITYTYPE);
      return this;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("ACTIVITY_TYPE")) {
        String aCTIVITYTYPE = (String) arguments.get("ACTIVITY_TYPE");
        // Bundle.putString accepts null, so a null activity type reaches the destination as a null
        // string under this key.
        __result.putString("ACTIVITY_TYPE", aCTIVITYTYPE);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_shoeProfileFragment_to_selectShoesFragment;
    }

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
      ActionShoeProfileFragmentToSelectShoesFragment that = (ActionShoeProfileFragmentToSelectShoesFragment) object;
      if (arguments.containsKey("ACTIVITY_TYPE") != that.arguments.containsKey("ACTIVITY_TYPE")) {
        return false;
      }
      // Null-safe comparison: two null types count as equal, while a null and a non-null type do
      // not.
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
      // A null type contributes 0, giving 31 * 31 + A = 961 + A for action id A; otherwise the
      // string's hash h gives 31 * (31 + h) + A.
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
