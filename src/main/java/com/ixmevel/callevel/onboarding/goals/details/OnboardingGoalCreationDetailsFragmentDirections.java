/*
 * Builds the navigation actions that leave the goal creation details screen: one to the
 * Mf5kIntroFragment destination with no arguments, and one to the celebration screen that carries
 * a Goal. The factory method stores the Goal in the action's private map. When the navigation
 * library navigates, it reads the Goal back out through getArguments as a Bundle under the key
 * "goal", and getGoal gives typed access to it. Equality and hashing use only the goal and the
 * action id, so two actions built from equal goals compare equal.
 */
package com.ixmevel.callevel.onboarding.goals.details;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.goals.Goal;
import com.ixmevel.callevel.pro.R;

import java.io.Serializable;
import java.util.HashMap;

public class OnboardingGoalCreationDetailsFragmentDirections {
  /**
   * This is the only way to build the action, because its constructor is private; a null goal
   * fails there with IllegalArgumentException.
   */
  public static ActionOnboardingGoalCreationDetailsFragmentToOnboardingGoalCreationCelebrationFragment actionOnboardingGoalCreationDetailsFragmentToOnboardingGoalCreationCelebrationFragment(
      @NonNull Goal goal) {
    return new ActionOnboardingGoalCreationDetailsFragmentToOnboardingGoalCreationCelebrationFragment(goal);
  }

  public static NavDirections actionOnboardingGoalCreationDetailsFragmentToMf5kIntroFragment() {
    return new ActionOnlyNavDirections(R.id.action_onboardingGoalCreationDetailsFragment_to_mf5kIntroFragment);
  }

  public static class ActionOnboardingGoalCreationDetailsFragmentToOnboardingGoalCreationCelebrationFragment implements NavDirections {
    /**
     * Holds the arguments by their navigation names; the map is a raw type, so each read casts
     * back to Goal.
     */
    private final HashMap arguments = new HashMap();

    private ActionOnboardingGoalCreationDetailsFragmentToOnboardingGoalCreationCelebrationFragment(
        @NonNull Goal goal) {
      // Rejects null when the action is built, so getArguments and getGoal can count on the "goal"
      // key being present with a value.
      if (goal == null) {
        throw new IllegalArgumentException("Argument \"goal\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("goal", goal);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("goal")) {
        Goal goal = (Goal) arguments.get("goal");
        // Picks the Bundle write by what Goal implements, checked at run time: Parcelable first,
        // then Serializable; if Goal implements neither, the call throws.
        if (Parcelable.class.isAssignableFrom(Goal.class) || goal == null) {
          __result.putParcelable("goal", Parcelable.class.cast(goal));
        } else if (Serializable.class.isAssignableFrom(Goal.class)) {
          __result.putSerializable("goal", Serializable.class.cast(goal));
        } else {
          throw new UnsupportedOperationException(Goal.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_onboardingGoalCreationDetailsFragment_to_onboardingGoalCreationCelebrationFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Goal getGoal() {
      return (Goal) arguments.get("goal");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object){
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionOnboardingGoalCreationDetailsFragmentToOnboardingGoalCreationCelebrationFragment that = (ActionOnboardingGoalCreationDetailsFragmentToOnboardingGoalCreationCelebrationFragment) object;
      if (arguments.containsKey("goal") != that.arguments.containsKey("goal")) {
          return false;
      }
      // Compares with nulls in mind: two null goals count as equal, and otherwise Goal.equals
      // decides.
      if (getGoal() != null ? !getGoal().equals(that.getGoal()) : that.getGoal() != null) {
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
      result = 31 * result + (getGoal() != null ? getGoal().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionOnboardingGoalCreationDetailsFragmentToOnboardingGoalCreationCelebrationFragment(actionId=" + getActionId() + "){"
          + "goal=" + getGoal()
          + "}";
    }
  }
}
