/*
 * Builds the one navigation request from the retired shoes screen to the shoe profile screen,
 * carrying an isNewShoe flag. The flag enters the per-request map only when setIsNewShoe is
 * called. Otherwise getArguments and getIsNewShoe both fall back to false, the same value
 * ShoeProfileFragmentArgs reads for a missing key, so by default the profile receives false.
 */
package com.ixmevel.callevel.shoetracker.presentation.retirement;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.shoetracker.R;

import java.util.HashMap;

public class RetiredShoesFragmentDirections {
  private RetiredShoesFragmentDirections() {
  }

  @NonNull
  public static ActionRetiredShoesFragmentToShoeProfileFragment actionRetiredShoesFragmentToShoeProfileFragment(
      ) {
    return new ActionRetiredShoesFragmentToShoeProfileFragment();
  }

  public static class ActionRetiredShoesFragmentToShoeProfileFragment implements NavDirections {
    /**
     * Holds only explicitly set keys; equals compares which keys are present, not just the values.
     */
    private final HashMap arguments = new HashMap();

    private ActionRetiredShoesFragmentToShoeProfileFragment() {
    }

    @NonNull
    public ActionRetiredShoesFragmentToShoeProfileFragment setIsNewShoe(boolean isNewShoe) {
      this.arguments.put("isNewShoe", isNewShoe);
      return this;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("isNewShoe")) {
        boolean isNewShoe = (boolean) arguments.get("isNewShoe");
        __result.putBoolean("isNewShoe", isNewShoe);
      } else {
        // An unset flag is written as false, so the bundle always carries the key.
        __result.putBoolean("isNewShoe", false);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_retiredShoesFragment_to_shoeProfileFragment;
    }

    /**
     * With no stored value this returns the default false, as the bundle does; equals, hashCode and
     * toString all call this.
     */
    public boolean getIsNewShoe() {
      return arguments.containsKey("isNewShoe") ? (boolean) arguments.get("isNewShoe") : false;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionRetiredShoesFragmentToShoeProfileFragment that = (ActionRetiredShoesFragmentToShoeProfileFragment) object;
      // An unset flag and an explicit false share the getter value and the hash, but this check
      // keeps them unequal.
      if (arguments.containsKey("isNewShoe") != that.arguments.containsKey("isNewShoe")) {
        return false;
      }
      if (getIsNewShoe() != that.getIsNewShoe()) {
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
      // With action id A this gives 31 * (31 + 0) + A = 961 + A for false, and 992 + A for true.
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
