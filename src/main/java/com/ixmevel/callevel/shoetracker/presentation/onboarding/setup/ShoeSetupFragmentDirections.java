/*
 * Builds the navigation requests that leave the shoe setup screen: one to the associate-ask
 * destination with no arguments, and one to the shoe profile destination carrying an isNewShoe
 * flag. A caller takes a request from a static factory, may set the flag on it, and passes it to a
 * navigation controller, which reads its action id and arguments bundle. The flag stays in a
 * per-request map until getArguments copies it into a fresh Bundle, which gets true when the flag
 * was never set.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.setup;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.shoetracker.R;

import java.util.HashMap;

public class ShoeSetupFragmentDirections {
  /**
   * Private, so the class only serves as a holder for its static factories.
   */
  private ShoeSetupFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionShoeSetupFragmentToShoeAssociateAskFragment() {
    return new ActionOnlyNavDirections(R.id.action_shoeSetupFragment_to_shoeAssociateAskFragment);
  }

  @NonNull
  public static ActionShoeSetupFragmentToShoeProfileFragment actionShoeSetupFragmentToShoeProfileFragment(
      ) {
    return new ActionShoeSetupFragmentToShoeProfileFragment();
  }

  public static class ActionShoeSetupFragmentToShoeProfileFragment implements NavDirections {
    /**
     * Holds only keys that were set explicitly; an absent key means the default applies, and
     * equals tells the two cases apart.
     */
    private final HashMap arguments = new HashMap();

    private ActionShoeSetupFragmentToShoeProfileFragment() {
    }

    @NonNull
    public ActionShoeSetupFragmentToShoeProfileFragment setIsNewShoe(boolean isNewShoe) {
      this.arguments.put("isNewShoe", isNewShoe);
      return this;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The bundle always carries the key: an unset flag is written as true, so this route opens
      // the profile as a new shoe unless setIsNewShoe(false) is called.
      if (arguments.containsKey("isNewShoe")) {
        boolean isNewShoe = (boolean) arguments.get("isNewShoe");
        __result.putBoolean("isNewShoe", isNewShoe);
      } else {
        __result.putBoolean("isNewShoe", true);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_shoeSetupFragment_to_shoeProfileFragment;
    }

    /**
     * With no stored value this returns the default true, as the bundle does; equals, hashCode and
     * toString all go through this getter.
     */
    public boolean getIsNewShoe() {
      return arguments.containsKey("isNewShoe") ? (boolean) arguments.get("isNewShoe") : true;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionShoeSetupFragmentToShoeProfileFragment that = (ActionShoeSetupFragmentToShoeProfileFragment) object;
      // An unset flag and an explicit true read the same through the getter and hash alike, yet
      // this check keeps them unequal.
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
      // For an unset or true flag with action id A this gives 31 * (31 + 1) + A, that is 992 + A;
      // for false it gives 961 + A.
      result = 31 * result + (getIsNewShoe() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionShoeSetupFragmentToShoeProfileFragment(actionId=" + getActionId() + "){"
          + "isNewShoe=" + getIsNewShoe()
          + "}";
    }
  }
}
