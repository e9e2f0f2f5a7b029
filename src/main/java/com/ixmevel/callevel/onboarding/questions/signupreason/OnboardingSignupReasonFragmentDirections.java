/*
 * Builds the single navigation action from the signup reason question to the distance check
 * screen, carrying an Intention. The factory method wraps the Intention in an action object whose
 * private map feeds getArguments. getArguments writes it into the Bundle under the key
 * "intention", as Parcelable or Serializable depending on what Intention implements. Unlike the
 * goal screens, this screen has no exit without arguments.
 */
package com.ixmevel.callevel.onboarding.questions.signupreason;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.onboarding.Intention;
import com.ixmevel.callevel.pro.R;

import java.io.Serializable;
import java.util.HashMap;

public class OnboardingSignupReasonFragmentDirections {
  public static ActionOnboardingSignupReasonFragmentToOnboardingDistanceCheckFragment actionOnboardingSignupReasonFragmentToOnboardingDistanceCheckFragment(
      @NonNull Intention intention) {
    // The constructor is private; a null Intention throws IllegalArgumentException here rather
    // than at the destination.
    return new ActionOnboardingSignupReasonFragmentToOnboardingDistanceCheckFragment(intention);
  }

  public static class ActionOnboardingSignupReasonFragmentToOnboardingDistanceCheckFragment implements NavDirections {
    /**
     * Keyed by argument name; after construction it holds exactly one entry, "intention", since
     * nothing else writes to it.
     */
    private final HashMap arguments = new HashMap();

    private ActionOnboardingSignupReasonFragmentToOnboardingDistanceCheckFragment(
        @NonNull Intention intention) {
      if (intention == null) {
        throw new IllegalArgumentException("Argument \"intention\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("intention", intention);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("intention")) {
        Intention intention = (Intention) arguments.get("intention");
        // If Intention is Parcelable it is written that way; otherwise Serializable is tried,
        // which also covers an enum because enums are Serializable; if it is neither,
        // UnsupportedOperationException is thrown.
        if (Parcelable.class.isAssignableFrom(Intention.class) || intention == null) {
          __result.putParcelable("intention", Parcelable.class.cast(intention));
        } else if (Serializable.class.isAssignableFrom(Intention.class)) {
          __result.putSerializable("intention", Serializable.class.cast(intention));
        } else {
          throw new UnsupportedOperationException(Intention.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_onboardingSignupReasonFragment_to_onboardingDistanceCheckFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Intention getIntention() {
      return (Intention) arguments.get("intention");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object){
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionOnboardingSignupReasonFragmentToOnboardingDistanceCheckFragment that = (ActionOnboardingSignupReasonFragmentToOnboardingDistanceCheckFragment) object;
      // Both actions must agree on whether the key exists before their values are compared, and
      // then on the action id.
      if (arguments.containsKey("intention") != that.arguments.containsKey("intention")) {
          return false;
      }
      if (getIntention() != null ? !getIntention().equals(that.getIntention()) : that.getIntention() != null) {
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
      // Uses the same fields as equals, so equal actions hash equally; a null intention adds 0.
      result = 31 * result + (getIntention() != null ? getIntention().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionOnboardingSignupReasonFragmentToOnboardingDistanceCheckFragment(actionId=" + getActionId() + "){"
          + "intention=" + getIntention()
          + "}";
    }
  }
}
