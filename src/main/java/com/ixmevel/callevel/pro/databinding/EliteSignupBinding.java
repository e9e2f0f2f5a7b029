/*
 * Wraps the inflated elite_signup layout in an object holding typed references to its child views.
 * Callers either inflate the layout through one of the inflate overloads or hand an existing root
 * to bind. Both paths end in bind, which looks up every required child by ID, throws as soon as
 * one is absent, and otherwise builds the binding through the private constructor. The fields hold
 * the root, the background image, the progress bar and the nested toolbar binding.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.FullScreenContentLoadingProgressBar;
import com.ixmevel.callevel.ui.databinding.ToolbarTransparentWhiteArrowLayoutBinding;

public final class EliteSignupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView eliteUpsellImageBackground;

  @NonNull
  public final FullScreenContentLoadingProgressBar eliteUpsellProgressBar;

  @NonNull
  public final ToolbarTransparentWhiteArrowLayoutBinding toolbar;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is non-null.
   */
  private EliteSignupBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout eliteSignupButtonsContainer,
      @NonNull FrameLayout eliteSignupContent,
      @NonNull ImageView eliteUpsellImageBackground,
      @NonNull FullScreenContentLoadingProgressBar eliteUpsellProgressBar,
      @NonNull ScrollView eliteUpsellScrollView,
      @NonNull ToolbarTransparentWhiteArrowLayoutBinding toolbar) {
    this.rootView = rootView;
    this.eliteUpsellImageBackground = eliteUpsellImageBackground;
    this.eliteUpsellProgressBar = eliteUpsellProgressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EliteSignupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EliteSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the root
    // from parent, while attaching is left to the explicit addView below. A true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.elite_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing child still throws even when the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static EliteSignupBinding bind(@NonNull View rootView) {
    // Each lookup writes its ID here before searching, so after a break out of the labeled block
    // id names the first required view that was not found.
    int id;
    missingId: {
      id = R.id.eliteSignupButtonsContainer;
      FrameLayout eliteSignupButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (eliteSignupButtonsContainer == null) {
        break missingId;
      }

      id = R.id.eliteSignupContent;
      FrameLayout eliteSignupContent = ViewBindings.findChildViewById(rootView, id);
      if (eliteSignupContent == null) {
        break missingId;
      }

      id = R.id.eliteUpsellImageBackground;
      ImageView eliteUpsellImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (eliteUpsellImageBackground == null) {
        break missingId;
      }

      id = R.id.eliteUpsellProgressBar;
      FullScreenContentLoadingProgressBar eliteUpsellProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (eliteUpsellProgressBar == null) {
        break missingId;
      }

      id = R.id.eliteUpsellScrollView;
      ScrollView eliteUpsellScrollView = ViewBindings.findChildViewById(rootView, id);
      if (eliteUpsellScrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar comes from an included layout, so it is found as a plain View and then wrapped
      // by that layout's own binding class.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarTransparentWhiteArrowLayoutBinding binding_toolbar = ToolbarTransparentWhiteArrowLayoutBinding.bind(toolbar);

      // Casting the root requires the layout's top-level element to be a ConstraintLayout;
      // otherwise a ClassCastException is thrown here.
      return new EliteSignupBinding((ConstraintLayout) rootView, eliteSignupButtonsContainer,
          eliteSignupContent, eliteUpsellImageBackground, eliteUpsellProgressBar,
          eliteUpsellScrollView, binding_toolbar);
    }
    // Example: if eliteSignupButtonsContainer exists but eliteSignupContent does not, id still
    // equals R.id.eliteSignupContent, the later lookups are skipped, and the message ends with
    // that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
