/*
 * Holds direct references to the views of one signup carousel page: a root constraint layout, four
 * background images, a guideline, a headline and a body text. Callers either use an inflate
 * method, which hands the new root to bind, or call bind on a root they already have. bind
 * resolves every child by id and builds the immutable holder in one step.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class SignupCarouselPageBinding implements ViewBinding {
  /**
   * This is the same object as onboardingCarousel, because bind passes the root for both; getRoot
   * returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bg01;

  @NonNull
  public final AppCompatImageView bg02;

  @NonNull
  public final AppCompatImageView bg03;

  @NonNull
  public final AppCompatImageView bg04;

  @NonNull
  public final Guideline buttonGuideline;

  @NonNull
  public final ConstraintLayout onboardingCarousel;

  @NonNull
  public final BaseTextView signupCarouselHeadline;

  @NonNull
  public final BaseTextView signupCarouselText;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private SignupCarouselPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bg01, @NonNull AppCompatImageView bg02,
      @NonNull AppCompatImageView bg03, @NonNull AppCompatImageView bg04,
      @NonNull Guideline buttonGuideline, @NonNull ConstraintLayout onboardingCarousel,
      @NonNull BaseTextView signupCarouselHeadline, @NonNull BaseTextView signupCarouselText) {
    this.rootView = rootView;
    this.bg01 = bg01;
    this.bg02 = bg02;
    this.bg03 = bg03;
    this.bg04 = bg04;
    this.buttonGuideline = buttonGuideline;
    this.onboardingCarousel = onboardingCarousel;
    this.signupCarouselHeadline = signupCarouselHeadline;
    this.signupCarouselText = signupCarouselText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignupCarouselPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root keeps
    // only what the layout itself declares.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignupCarouselPageBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view by hand afterwards, so the view passed
    // to bind is always the page's own root, never the parent.
    View root = inflater.inflate(R.layout.signup_carousel_page, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must be non-null in that case or this
      // call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignupCarouselPageBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in a fixed order, and the first absent view ends the block while id still holds
    // that view's id. For example, if bg_03 is absent, bg_01 and bg_02 are found, id is set to
    // bg_03, and the break skips every later lookup.
    missingId: {
      id = R.id.bg_01;
      AppCompatImageView bg01 = ViewBindings.findChildViewById(rootView, id);
      if (bg01 == null) {
        break missingId;
      }

      id = R.id.bg_02;
      AppCompatImageView bg02 = ViewBindings.findChildViewById(rootView, id);
      if (bg02 == null) {
        break missingId;
      }

      id = R.id.bg_03;
      AppCompatImageView bg03 = ViewBindings.findChildViewById(rootView, id);
      if (bg03 == null) {
        break missingId;
      }

      id = R.id.bg_04;
      AppCompatImageView bg04 = ViewBindings.findChildViewById(rootView, id);
      if (bg04 == null) {
        break missingId;
      }

      id = R.id.button_guideline;
      Guideline buttonGuideline = ViewBindings.findChildViewById(rootView, id);
      if (buttonGuideline == null) {
        break missingId;
      }

      // The root is itself the carousel layout, so no lookup is done here; a root that is not a
      // ConstraintLayout fails at this cast with a ClassCastException.
      ConstraintLayout onboardingCarousel = (ConstraintLayout) rootView;

      id = R.id.signup_carousel_headline;
      BaseTextView signupCarouselHeadline = ViewBindings.findChildViewById(rootView, id);
      if (signupCarouselHeadline == null) {
        break missingId;
      }

      id = R.id.signup_carousel_text;
      BaseTextView signupCarouselText = ViewBindings.findChildViewById(rootView, id);
      if (signupCarouselText == null) {
        break missingId;
      }

      return new SignupCarouselPageBinding((ConstraintLayout) rootView, bg01, bg02, bg03, bg04,
          buttonGuideline, onboardingCarousel, signupCarouselHeadline, signupCarouselText);
    }
    // Reached only through a break; turns the numeric id into its resource name so the message
    // names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown even though nothing null was dereferenced, so callers see a missing view as a
    // NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
