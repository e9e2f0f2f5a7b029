/*
 * Binds an already inflated confirmation card layout whose root is a ConstraintLayout. bind looks
 * up five required child views by ID and throws a NullPointerException naming the first one that
 * is absent. When all five are found, it builds a binding that keeps the root and the foreground
 * shoe image. There is no inflate method, so callers inflate the layout themselves and pass its
 * root to bind.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

public final class ShoeOnboardingDefaultConfirmationCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView foregroundShoeImage;

  private ShoeOnboardingDefaultConfirmationCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView backgroundShoe, @NonNull AppCompatImageView backgroundShoeImage,
      @NonNull AppCompatImageView checkmark, @NonNull CardView foregroundShoe,
      @NonNull AppCompatImageView foregroundShoeImage) {
    this.rootView = rootView;
    this.foregroundShoeImage = foregroundShoeImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoeOnboardingDefaultConfirmationCardBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that was
    // not found, so all lookups share one error path. The order of the lookups decides which
    // missing view is reported first.
    missingId: {
      id = R.id.background_shoe;
      CardView backgroundShoe = ViewBindings.findChildViewById(rootView, id);
      if (backgroundShoe == null) {
        break missingId;
      }

      id = R.id.background_shoe_image;
      AppCompatImageView backgroundShoeImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundShoeImage == null) {
        break missingId;
      }

      id = R.id.checkmark;
      AppCompatImageView checkmark = ViewBindings.findChildViewById(rootView, id);
      if (checkmark == null) {
        break missingId;
      }

      id = R.id.foreground_shoe;
      CardView foregroundShoe = ViewBindings.findChildViewById(rootView, id);
      if (foregroundShoe == null) {
        break missingId;
      }

      id = R.id.foreground_shoe_image;
      AppCompatImageView foregroundShoeImage = ViewBindings.findChildViewById(rootView, id);
      if (foregroundShoeImage == null) {
        break missingId;
      }

      // The cast assumes the passed root is a ConstraintLayout; any other view type throws
      // ClassCastException here, even when all children were found.
      return new ShoeOnboardingDefaultConfirmationCardBinding((ConstraintLayout) rootView,
          backgroundShoe, backgroundShoeImage, checkmark, foregroundShoe, foregroundShoeImage);
    }
    // Turns the numeric ID into its full resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
