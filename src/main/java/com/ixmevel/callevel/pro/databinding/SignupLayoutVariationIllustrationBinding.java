/*
 * Binds the signup illustration screen: a coordinator root that holds a login button, a sign-up
 * button and a frame layout. Callers inflate through the inflate methods or call bind directly.
 * bind looks up the three children by id and fails with the absent view's resource name if any of
 * them is missing.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class SignupLayoutVariationIllustrationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SecondaryButton asicsIdLoginButton;

  @NonNull
  public final PrimaryButton asicsIdSignUpButton;

  @NonNull
  public final FrameLayout signupCarouselContainer;

  /**
   * Private, so instances come only from bind with all three views present.
   */
  private SignupLayoutVariationIllustrationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SecondaryButton asicsIdLoginButton, @NonNull PrimaryButton asicsIdSignUpButton,
      @NonNull FrameLayout signupCarouselContainer) {
    this.rootView = rootView;
    this.asicsIdLoginButton = asicsIdLoginButton;
    this.asicsIdSignUpButton = asicsIdSignUpButton;
    this.signupCarouselContainer = signupCarouselContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignupLayoutVariationIllustrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignupLayoutVariationIllustrationBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and the root is added by hand below, so the returned binding
    // wraps the layout's own root, not the parent.
    View root = inflater.inflate(R.layout.signup_layout_variation_illustration, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignupLayoutVariationIllustrationBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // Each lookup sets id first, so after a break id names the first absent view. For example, a
    // missing sign-up button leaves id at asicsIdSignUpButton, and the container is never looked
    // up.
    missingId: {
      id = R.id.asicsIdLoginButton;
      SecondaryButton asicsIdLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (asicsIdLoginButton == null) {
        break missingId;
      }

      id = R.id.asicsIdSignUpButton;
      PrimaryButton asicsIdSignUpButton = ViewBindings.findChildViewById(rootView, id);
      if (asicsIdSignUpButton == null) {
        break missingId;
      }

      id = R.id.signup_carousel_container;
      FrameLayout signupCarouselContainer = ViewBindings.findChildViewById(rootView, id);
      if (signupCarouselContainer == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a root that is not a
      // CoordinatorLayout throws ClassCastException here instead of the missing-view error.
      return new SignupLayoutVariationIllustrationBinding((CoordinatorLayout) rootView,
          asicsIdLoginButton, asicsIdSignUpButton, signupCarouselContainer);
    }
    // Converts the stored id to its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
