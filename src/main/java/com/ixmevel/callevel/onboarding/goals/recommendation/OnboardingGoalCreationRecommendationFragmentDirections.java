/*
 * Builds the navigation actions that leave the goal recommendation screen: one to the
 * Mf5kIntroFragment destination with no arguments, and one to the goal creation details screen
 * that carries a Goal. The factory stores the Goal in the action's private map. getArguments turns
 * that map into the Bundle the destination receives under the key "goal", and getGoal returns it
 * typed. The details screen's own directions then pass a Goal on to the celebration screen in the
 * same way.
 */
package com.ixmevel.callevel.onboarding.goals.recommendation;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.goals.Goal;
import com.ixmevel.callevel.pro.R;

import java.io.Serializable;
import java.util.HashMap;

public class OnboardingGoalCreationRecommendationFragmentDirections {
  public static ActionOnboardingGoalCreationRecommendationFragmentToOnboardingGoalCreationDetailsFragment actionOnboardingGoalCreationRecommendationFragmentToOnboardingGoalCreationDetailsFragment(
      @NonNull Goal goal) {
    // The constructor is private, so this is the entry point; passing null throws
    // IllegalArgumentException before any navigation happens.
    return new ActionOnboardingGoalCreationRecommendationFragmentToOnboardingGoalCreationDetailsFragment(goal);
  }

  public static NavDirections actionOnboardingGoalCreationRecommendationFragmentToMf5kIntroFragment(
      ) {
    return new ActionOnlyNavDirections(R.id.action_onboardingGoalCreationRecommendationFragment_to_mf5kIntroFragment);
  }

  public static class ActionOnboardingGoalCreationRecommendationFragmentToOnboardingGoalCreationDetailsFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionOnboardingGoalCreationRecommendationFragmentToOnboardingGoalCreationDetailsFragment(
        @NonNull Goal goal) {
      if (goal == null) {
        throw new IllegalArgumentException("Argument \"goal\" is marked as non-null but was passed a null value.");
      }
      // Stored under the same key name the Bundle uses, so getArguments and getGoal read from one
      // source.
      this.arguments.put("goal", goal);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("goal")) {
        Goal goal = (Goal) arguments.get("goal");
        // A Parcelable Goal wins over a Serializable one; the class check runs on each call, so a
        // Goal that implements neither fails only when the arguments are read, with
        // UnsupportedOperationException.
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
      return R.id.action_onboardingGoalCreationRecommendationFragment_to_onboardingGoalCreationDetailsFragment;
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
      ActionOnboardingGoalCreationRecommendationFragmentToOnboardingGoalCreationDetailsFragment that = (ActionOnboardingGoalCreationRecommendationFragmentToOnboardingGoalCreationDetailsFragment) object;
      if (arguments.containsKey("goal") != that.arguments.containsKey("goal")) {
          return false;
      }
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
      // Example: a goal hash of 7 and an action id of 100 give 31*(31*1+7)+100 = 31*38+100 = 1278;
      // this matches equals, which compares the same two parts.
      result = 31 * result + (getGoal() != null ? getGoal().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Debug text that shows the action id and the goal's own toString.
      return "ActionOnboardingGoalCreationRecommendationFragmentToOnboardingGoalCreationDetailsFragment(actionId=" + getActionId() + "){"
          + "goal=" + getGoal()
          + "}";
    }
  }
}
