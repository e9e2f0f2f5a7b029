/*
 * Builds the navigation request that leaves the intro screen for the elite signup screen, carrying
 * a purchase channel and optional settings as a Bundle. The static factory creates the action with
 * its one required argument, and callers can then chain setRedirectAfterPurchase before handing
 * the object to navigation. Values live in a name-keyed map until getArguments copies them into a
 * Bundle, filling in defaults for keys that were never set. equals, hashCode and toString all read
 * that same map through the getters, so two actions with the same arguments and action id compare
 * equal and hash alike.
 */
package com.ixmevel.callevel.audioCoaching.onboarding;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.eliteSignup.EliteSignupDisplayView;
import com.ixmevel.callevel.eliteSignup.PostEliteSignupPage;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;

import java.io.Serializable;
import java.util.HashMap;

public class MF5KIntroFragmentDirections {


    /**
     * Entry point for callers. The purchase channel is the only required argument, so it is taken
     * here rather than through a setter.
     */
    public static ActionMf5kIntroFragmentToEliteSignupFragment actionMf5kIntroFragmentToEliteSignupFragment(@NonNull PurchaseChannel extraPurchaseChannel) {
        return new ActionMf5kIntroFragmentToEliteSignupFragment(extraPurchaseChannel);
    }

    @SuppressWarnings("unused")
    public static class ActionMf5kIntroFragmentToEliteSignupFragment implements NavDirections {
        /**
         * Holds only the values set explicitly, keyed by argument name. An absent key is what
         * triggers a default in getArguments, and equals compares key presence as well as values.
         */
        private final HashMap arguments = new HashMap();

        private ActionMf5kIntroFragmentToEliteSignupFragment(@NonNull PurchaseChannel extraPurchaseChannel) {
            // @NonNull is only an annotation, so this check enforces it at run time and fails
            // before the action can be used.
            if (extraPurchaseChannel == null) {
                throw new IllegalArgumentException("Argument \"extraPurchaseChannel\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("extraPurchaseChannel", extraPurchaseChannel);
        }

        /**
         * Returns this so the call can be chained after the factory. A null page is rejected, and
         * the error message names the argument key rather than the parameter.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public ActionMf5kIntroFragmentToEliteSignupFragment setRedirectAfterPurchase(@NonNull PostEliteSignupPage postEliteSignupPage) {
            if (postEliteSignupPage == null) {
                throw new IllegalArgumentException("Argument \"redirectAfterPurchase\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("redirectAfterPurchase", postEliteSignupPage);
            return this;
        }

        @Override
        public int getActionId() {
            // Resource id of the navigation action, which the navigation controller resolves to
            // the destination. equals and hashCode both include it.
            return R.id.action_mf5kIntroFragment_to_eliteSignupFragment;
        }

        @SuppressWarnings("unchecked")
        @Override
        @NonNull
        public Bundle getArguments() {
            // Each argument is stored by the first type check that passes: Parcelable first, then
            // Serializable, otherwise an exception. For example, a value that is Serializable but
            // not Parcelable skips the first branch and goes through putSerializable. A null value
            // always takes the Parcelable branch, because casting null succeeds and stores null.
            Bundle __result = new Bundle();
            if (arguments.containsKey("extraPurchaseChannel")) {
                PurchaseChannel extraPurchaseChannel = (PurchaseChannel) arguments.get("extraPurchaseChannel");
                if (Parcelable.class.isAssignableFrom(PurchaseChannel.class) || extraPurchaseChannel == null) {
                    __result.putParcelable("extraPurchaseChannel", Parcelable.class.cast(extraPurchaseChannel));
                } else if (Serializable.class.isAssignableFrom(PurchaseChannel.class)) {
                    __result.putSerializable("extraPurchaseChannel", Serializable.class.cast(extraPurchaseChannel));
                } else {
                    throw new UnsupportedOperationException(PurchaseChannel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            if (arguments.containsKey("displayContent")) {
                EliteSignupDisplayView eliteSignupDisplayView = (EliteSignupDisplayView) arguments.get("displayContent");
                if (Parcelable.class.isAssignableFrom(EliteSignupDisplayView.class) || eliteSignupDisplayView == null) {
                    __result.putParcelable("displayContent", Parcelable.class.cast(eliteSignupDisplayView));
                } else if (Serializable.class.isAssignableFrom(EliteSignupDisplayView.class)) {
                    __result.putSerializable("displayContent", Serializable.class.cast(eliteSignupDisplayView));
                } else {
                    throw new UnsupportedOperationException(EliteSignupDisplayView.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                // No display value was set, so the default is written into the Bundle only. The
                // map is left unchanged.
                EliteSignupDisplayView eliteSignupDisplayView = EliteSignupDisplayView.DEFAULT;
                __result.putSerializable("displayContent", eliteSignupDisplayView);
            }
            if (arguments.containsKey("redirectAfterPurchase")) {
                PostEliteSignupPage redirectAfterPurchase = (PostEliteSignupPage) arguments.get("redirectAfterPurchase");
                if (Parcelable.class.isAssignableFrom(PostEliteSignupPage.class) || redirectAfterPurchase == null) {
                    __result.putParcelable("redirectAfterPurchase", Parcelable.class.cast(redirectAfterPurchase));
                } else if (Serializable.class.isAssignableFrom(PostEliteSignupPage.class)) {
                    __result.putSerializable("redirectAfterPurchase", Serializable.class.cast(redirectAfterPurchase));
                } else {
                    throw new UnsupportedOperationException(PostEliteSignupPage.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                // Without a prior setRedirectAfterPurchase call, the receiving screen gets the
                // new-user start screen.
                PostEliteSignupPage postEliteSignupPage = PostEliteSignupPage.NEW_USER_START_SCREEN;
                __result.putSerializable("redirectAfterPurchase", postEliteSignupPage);
            }
            return __result;
        }

        /**
         * Reads straight from the map with an unchecked cast. The constructor guarantees this key
         * is present and non-null.
         */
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
            // Key presence is compared before the value. This tells an unset argument apart from
            // one holding null, even though both getters would return null.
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
            // Uses a 31-multiplier hash over the same fields that equals checks, so equal actions
            // hash alike. With all three getters returning null, the result runs 1 → 31 → 961 →
            // 29791 → 923521 + actionId, and the int wraps on overflow.
            int result = 1;
            result = 31 * result + (getExtraPurchaseChannel() != null ? getExtraPurchaseChannel().hashCode() : 0);
            result = 31 * result + (getDisplayContent() != null ? getDisplayContent().hashCode() : 0);
            result = 31 * result + (getRedirectAfterPurchase() != null ? getRedirectAfterPurchase().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Values come from the getters, so an unset displayContent prints as null rather than
            // as the default written by getArguments.
            return "ActionMf5kIntroFragmentToEliteSignupFragment(actionId=" + getActionId() + "){"
                    + "extraPurchaseChannel=" + getExtraPurchaseChannel()
                    + ", displayContent=" + getDisplayContent()
                    + ", redirectAfterPurchase=" + getRedirectAfterPurchase()
                    + "}";
        }
    }
}
