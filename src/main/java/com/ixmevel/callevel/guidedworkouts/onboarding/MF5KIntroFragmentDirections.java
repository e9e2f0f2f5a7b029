/*
 * Builds the navigation action from the MF5K intro screen to the elite signup screen, carrying up
 * to three arguments. The static factory takes the required purchase channel and the private
 * constructor stores it; the redirect target can be added afterwards through a chained setter.
 * Values are kept in a map keyed by argument name, and getArguments turns that map into a Bundle,
 * filling in a default for any optional key that was never stored. equals, hashCode and toString
 * read the same map, so two actions built with the same calls compare equal.
 */
package com.ixmevel.callevel.guidedWorkouts.onboarding;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.eliteSignup.EliteSignupDisplayView;
import com.ixmevel.callevel.eliteSignup.PostEliteSignupPage;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.pro.R;

import java.io.Serializable;
import java.util.HashMap;

public class MF5KIntroFragmentDirections {
  /**
   * The only way to create the action, so a purchase channel is always supplied.
   */
  @NonNull
  public static ActionMf5kIntroFragmentToEliteSignupFragment actionMf5kIntroFragmentToEliteSignupFragment(
      @NonNull PurchaseChannel extraPurchaseChannel) {
    return new ActionMf5kIntroFragmentToEliteSignupFragment(extraPurchaseChannel);
  }

  public static class ActionMf5kIntroFragmentToEliteSignupFragment implements NavDirections {
    /**
     * Holds only the values that were explicitly supplied; whether a key is present, not whether
     * its value is null, decides if getArguments uses that value or a default.
     */
    private final HashMap arguments = new HashMap();

    private ActionMf5kIntroFragmentToEliteSignupFragment(
        @NonNull PurchaseChannel extraPurchaseChannel) {
      // The @NonNull annotation is not checked at runtime, so null is rejected here by hand.
      if (extraPurchaseChannel == null) {
        throw new IllegalArgumentException("Argument \"extraPurchaseChannel\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("extraPurchaseChannel", extraPurchaseChannel);
    }

    /**
     * Returns this so the call can be chained onto the factory result.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionMf5kIntroFragmentToEliteSignupFragment setRedirectAfterPurchase(
        @NonNull PostEliteSignupPage redirectAfterPurchase) {
      if (redirectAfterPurchase == null) {
        throw new IllegalArgumentException("Argument \"redirectAfterPurchase\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("redirectAfterPurchase", redirectAfterPurchase);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("extraPurchaseChannel")) {
        PurchaseChannel extraPurchaseChannel = (PurchaseChannel) arguments.get("extraPurchaseChannel");
        // The Bundle writer is chosen by the declared type: a Parcelable type, or a null value,
        // goes through putParcelable, otherwise a Serializable type goes through putSerializable,
        // and a type that is neither throws.
        if (Parcelable.class.isAssignableFrom(PurchaseChannel.class) || extraPurchaseChannel == null) {
          __result.putParcelable("extraPurchaseChannel", (Parcelable) Parcelable.class.cast(extraPurchaseChannel));
        } else if (Serializable.class.isAssignableFrom(PurchaseChannel.class)) {
          __result.putSerializable("extraPurchaseChannel", (Serializable) Serializable.class.cast(extraPurchaseChannel));
        } else {
          throw new UnsupportedOperationException(PurchaseChannel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      // No method in this class stores displayContent, so this branch is reached only if the map
      // is filled some other way; otherwise DEFAULT is written below.
      if (arguments.containsKey("displayContent")) {
        EliteSignupDisplayView displayContent = (EliteSignupDisplayView) arguments.get("displayContent");
        if (Parcelable.class.isAssignableFrom(EliteSignupDisplayView.class) || displayContent == null) {
          __result.putParcelable("displayContent", (Parcelable) Parcelable.class.cast(displayContent));
        } else if (Serializable.class.isAssignableFrom(EliteSignupDisplayView.class)) {
          __result.putSerializable("displayContent", (Serializable) Serializable.class.cast(displayContent));
        } else {
          throw new UnsupportedOperationException(EliteSignupDisplayView.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        __result.putSerializable("displayContent", EliteSignupDisplayView.DEFAULT);
      }
      if (arguments.containsKey("redirectAfterPurchase")) {
        PostEliteSignupPage redirectAfterPurchase = (PostEliteSignupPage) arguments.get("redirectAfterPurchase");
        if (Parcelable.class.isAssignableFrom(PostEliteSignupPage.class) || redirectAfterPurchase == null) {
          __result.putParcelable("redirectAfterPurchase", (Parcelable) Parcelable.class.cast(redirectAfterPurchase));
        } else if (Serializable.class.isAssignableFrom(PostEliteSignupPage.class)) {
          __result.putSerializable("redirectAfterPurchase", (Serializable) Serializable.class.cast(redirectAfterPurchase));
        } else {
          throw new UnsupportedOperationException(PostEliteSignupPage.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // Applies when setRedirectAfterPurchase was never called, so the receiver always finds a
        // redirect value.
        __result.putSerializable("redirectAfterPurchase", PostEliteSignupPage.NEW_USER_START_SCREEN);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Identifies the navigation graph action that NavController runs with the Bundle from
      // getArguments.
      return R.id.action_mf5kIntroFragment_to_eliteSignupFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public PurchaseChannel getExtraPurchaseChannel() {
      return (PurchaseChannel) arguments.get("extraPurchaseChannel");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public EliteSignupDisplayView getDisplayContent() {
      return (EliteSignupDisplayView) arguments.get("displayContent");
    }

    /**
     * Reads the map directly, so it returns null when the setter was never called, even though
     * getArguments would supply NEW_USER_START_SCREEN.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public PostEliteSignupPage getRedirectAfterPurchase() {
      return (PostEliteSignupPage) arguments.get("redirectAfterPurchase");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionMf5kIntroFragmentToEliteSignupFragment that = (ActionMf5kIntroFragmentToEliteSignupFragment) object;
      // Presence is compared before value, so an action whose redirect was set explicitly to
      // NEW_USER_START_SCREEN is not equal to one that relies on the default.
      if (arguments.containsKey("extraPurchaseChannel") != that.arguments.containsKey("extraPurchaseChannel")) {
        return false;
      }
      if (getExtraPurchaseChannel() != null ? !getExtraPurchaseChannel().equals(that.getExtraPurchaseChannel()) : that.getExtraPurchaseChannel() != null) {
        return false;
      }
      if (arguments.containsKey("displayContent") != that.arguments.containsKey("displayContent")) {
        return false;
      }
      if (getDisplayContent() != null ? !getDisplayContent().equals(that.getDisplayContent()) : that.getDisplayContent() != null) {
        return false;
      }
      if (arguments.containsKey("redirectAfterPurchase") != that.arguments.containsKey("redirectAfterPurchase")) {
        return false;
      }
      if (getRedirectAfterPurchase() != null ? !getRedirectAfterPurchase().equals(that.getRedirectAfterPurchase()) : that.getRedirectAfterPurchase() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Mixes the three values and the action id with the usual 31 multiplier; with all three
      // values null the result is 31*31*31*1 + actionId, which is 29791 + actionId.
      int result = 1;
      result = 31 * result + (getExtraPurchaseChannel() != null ? getExtraPurchaseChannel().hashCode() : 0);
      result = 31 * result + (getDisplayContent() != null ? getDisplayContent().hashCode() : 0);
      result = 31 * result + (getRedirectAfterPurchase() != null ? getRedirectAfterPurchase().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Shows the stored values as held in the map, not the defaults that getArguments fills in.
      return "ActionMf5kIntroFragmentToEliteSignupFragment(actionId=" + getActionId() + "){"
          + "extraPurchaseChannel=" + getExtraPurchaseChannel()
          + ", displayContent=" + getDisplayContent()
          + ", redirectAfterPurchase=" + getRedirectAfterPurchase()
          + "}";
    }
  }
}
