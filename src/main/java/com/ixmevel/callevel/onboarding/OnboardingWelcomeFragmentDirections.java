/*
 * Builds the navigation actions that leave the onboarding welcome screen, with one static factory
 * per destination, each returning a NavDirections object that navigation reads through getActionId
 * and getArguments. Each action stores its constructor arguments in a name-to-value map and copies
 * them into a Bundle under the same names when asked. Equality and hashing are value-based over
 * the argument values plus the action id, so two actions built from the same values compare equal.
 */
package com.ixmevel.callevel.onboarding;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.pro.R;

import java.util.HashMap;

public class OnboardingWelcomeFragmentDirections {
  /**
   * Factory for the action to the virtual race screen; sourceType is its only argument and is
   * always stored.
   */
  public static ActionOnboardingWelcomeFragmentToOnboardingVirtualRaceFragment actionOnboardingWelcomeFragmentToOnboardingVirtualRaceFragment(
      int sourceType) {
    return new ActionOnboardingWelcomeFragmentToOnboardingVirtualRaceFragment(sourceType);
  }

  /**
   * Factory for the action to the name confirmation screen; participantToConfirm may be null and
   * is stored as given, alongside sourceType.
   */
  public static ActionOnboardingWelcomeFragmentToOnboardingVirtualRaceNameConfirmationFragment actionOnboardingWelcomeFragmentToOnboardingVirtualRaceNameConfirmationFragment(
      @Nullable String participantToConfirm, int sourceType) {
    return new ActionOnboardingWelcomeFragmentToOnboardingVirtualRaceNameConfirmationFragment(participantToConfirm, sourceType);
  }

  public static class ActionOnboardingWelcomeFragmentToOnboardingVirtualRaceFragment implements NavDirections {
    /**
     * Untyped map from argument name to boxed value; these names must match the keys written into
     * the Bundle, since a Bundle's values are read back by key.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionOnboardingWelcomeFragmentToOnboardingVirtualRaceFragment(int sourceType) {
      // sourceType is boxed to an Integer here, and because the constructor always stores it, the
      // unboxing in getSourceType never meets a missing key.
      this.arguments.put("sourceType", sourceType);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on every call, so changes made to a returned Bundle do not reach
      // this action's map.
      Bundle __result = new Bundle();
      if (arguments.containsKey("sourceType")) {
        int sourceType = (int) arguments.get("sourceType");
        __result.putInt("sourceType", sourceType);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_onboardingWelcomeFragment_to_onboardingVirtualRaceFragment;
    }

    @SuppressWarnings("unchecked")
    public int getSourceType() {
      return (int) arguments.get("sourceType");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionOnboardingWelcomeFragmentToOnboardingVirtualRaceFragment that = (ActionOnboardingWelcomeFragmentToOnboardingVirtualRaceFragment) object;
      // Key presence is compared before values, so an action holding an argument never equals one
      // that lacks it.
      if (arguments.containsKey("sourceType") != that.arguments.containsKey("sourceType")) {
        return false;
      }
      if (getSourceType() != that.getSourceType()) {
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
      // Standard 31-multiplier hash over sourceType, then the action id; for sourceType 2 this
      // gives 31 * (31 * 1 + 2) + actionId, that is 1023 + actionId.
      result = 31 * result + getSourceType();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionOnboardingWelcomeFragmentToOnboardingVirtualRaceFragment(actionId=" + getActionId() + "){"
          + "sourceType=" + getSourceType()
          + "}";
    }
  }

  public static class ActionOnboardingWelcomeFragmentToOnboardingVirtualRaceNameConfirmationFragment implements NavDirections {
    /**
     * Both arguments are put by the constructor, a null participant included, so both keys are
     * always present.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionOnboardingWelcomeFragmentToOnboardingVirtualRaceNameConfirmationFragment(
        @Nullable String participantToConfirm, int sourceType) {
      this.arguments.put("participantToConfirm", participantToConfirm);
      this.arguments.put("sourceType", sourceType);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("participantToConfirm")) {
        String participantToConfirm = (String) arguments.get("participantToConfirm");
        // A null participant is written as a null String under its key rather than left out of the
        // Bundle.
        __result.putString("participantToConfirm", participantToConfirm);
      }
      if (arguments.containsKey("sourceType")) {
        int sourceType = (int) arguments.get("sourceType");
        __result.putInt("sourceType", sourceType);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_onboardingWelcomeFragment_to_onboardingVirtualRaceNameConfirmationFragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getParticipantToConfirm() {
      return (String) arguments.get("participantToConfirm");
    }

    @SuppressWarnings("unchecked")
    public int getSourceType() {
      return (int) arguments.get("sourceType");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionOnboardingWelcomeFragmentToOnboardingVirtualRaceNameConfirmationFragment that = (ActionOnboardingWelcomeFragmentToOnboardingVirtualRaceNameConfirmationFragment) object;
      if (arguments.containsKey("participantToConfirm") != that.arguments.containsKey("participantToConfirm")) {
        return false;
      }
      // Null-aware comparison: two null participants are equal, and a null never equals a non-null
      // name.
      if (getParticipantToConfirm() != null ? !getParticipantToConfirm().equals(that.getParticipantToConfirm()) : that.getParticipantToConfirm() != null) {
        return false;
      }
      if (arguments.containsKey("sourceType") != that.arguments.containsKey("sourceType")) {
        return false;
      }
      if (getSourceType() != that.getSourceType()) {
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
      // A null participant adds 0, so null with sourceType 2 hashes to 31 * (31 * (31 * 1 + 0) +
      // 2) + actionId, that is 29853 + actionId.
      result = 31 * result + (getParticipantToConfirm() != null ? getParticipantToConfirm().hashCode() : 0);
      result = 31 * result + getSourceType();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionOnboardingWelcomeFragmentToOnboardingVirtualRaceNameConfirmationFragment(actionId=" + getActionId() + "){"
          + "participantToConfirm=" + getParticipantToConfirm()
          + ", sourceType=" + getSourceType()
          + "}";
    }
  }
}
