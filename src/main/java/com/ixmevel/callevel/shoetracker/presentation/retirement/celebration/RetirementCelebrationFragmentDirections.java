/*
 * Builds the navigation actions that leave the retirement celebration screen: one to the shoe
 * profile screen carrying a single boolean "isNewShoe" flag, and one to the shoe setup screen with
 * no arguments. The flag lives in a map that is seeded with false at construction and can be
 * changed through a chained setter. The navigation framework reads it through getArguments, which
 * copies it into a Bundle. Equality and hashing combine the flag with the action id, so two
 * actions with the same flag compare equal.
 */
package com.ixmevel.callevel.shoetracker.presentation.retirement.celebration;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.shoetracker.R;

import java.util.HashMap;

public class RetirementCelebrationFragmentDirections {
  private RetirementCelebrationFragmentDirections() {
  }

  @NonNull
  public static ActionRetirementCelebrationFragmentToShoeProfileFragment actionRetirementCelebrationFragmentToShoeProfileFragment(
      ) {
    return new ActionRetirementCelebrationFragmentToShoeProfileFragment();
  }

  @NonNull
  public static NavDirections actionRetirementCelebrationFragmentToShoeSetupFragment() {
    // ActionOnlyNavDirections carries only the action id and an empty argument Bundle, so the
    // setup screen receives nothing from here.
    return new ActionOnlyNavDirections(R.id.action_retirementCelebrationFragment_to_shoeSetupFragment);
  }

  public static class ActionRetirementCelebrationFragmentToShoeProfileFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionRetirementCelebrationFragmentToShoeProfileFragment(
        ) {
      // Seeding the key here means every instance holds it, so the unboxing cast in getIsNewShoe
      // always finds a Boolean.
      arguments.put("isNewShoe", false);
    }

    @NonNull
    public ActionRetirementCelebrationFragmentToShoeProfileFragment setIsNewShoe(
        boolean isNewShoe) {
      // Returns this so a caller can write
      // actionRetirementCelebrationFragmentToShoeProfileFragment().setIsNewShoe(true) in one
      // expression.
      this.arguments.put("isNewShoe", isNewShoe);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The else branch writes the same false the constructor seeds, so the Bundle always contains
      // the key whichever branch runs.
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
      return R.id.action_retirementCelebrationFragment_to_shoeProfileFragment;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsNewShoe() {
      return (boolean) arguments.get("isNewShoe");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionRetirementCelebrationFragmentToShoeProfileFragment that = (ActionRetirementCelebrationFragmentToShoeProfileFragment) object;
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
      // Example: with isNewShoe true, result becomes 31 * 1 + 1 = 32, and the next line gives 32 *
      // 31 + actionId.
      result = 31 * result + (getIsNewShoe() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionRetirementCelebrationFragmentToShoeProfileFragment(actionId=" + getActionId() + "){"
          + "isNewShoe=" + getIsNewShoe()
          + "}";
    }
  }
}
