/*
 * Holds typed references to a layout's root ConstraintLayout and four of its child views: two text
 * views, an image and a divider. The static bind method looks each child up by ID in a fixed order
 * and builds the binding only when all four are found; otherwise it throws, so callers never get a
 * partly filled binding.
 */
package com.ixmevel.callevel.training.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class CreatorErrorLoadingFailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView creatorErrorViewDescription;

  @NonNull
  public final BaseTextView creatorErrorViewTitle;

  @NonNull
  public final ImageView creatorHeaderImage;

  @NonNull
  public final View divider;

  private CreatorErrorLoadingFailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView creatorErrorViewDescription,
      @NonNull BaseTextView creatorErrorViewTitle, @NonNull ImageView creatorHeaderImage,
      @NonNull View divider) {
    this.rootView = rootView;
    this.creatorErrorViewDescription = creatorErrorViewDescription;
    this.creatorErrorViewTitle = creatorErrorViewTitle;
    this.creatorHeaderImage = creatorHeaderImage;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreatorErrorLoadingFailsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the ID that was not
    // found, so the code after the block can report it.
    missingId: {
      id = R.id.creator_error_view_description;
      BaseTextView creatorErrorViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (creatorErrorViewDescription == null) {
        break missingId;
      }

      id = R.id.creator_error_view_title;
      BaseTextView creatorErrorViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (creatorErrorViewTitle == null) {
        break missingId;
      }

      id = R.id.creator_header_image;
      ImageView creatorHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (creatorHeaderImage == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast assumes the given root is a ConstraintLayout; any other view type fails here with
      // a ClassCastException instead of the missing-view error.
      return new CreatorErrorLoadingFailsBinding((ConstraintLayout) rootView,
          creatorErrorViewDescription, creatorErrorViewTitle, creatorHeaderImage, divider);
    }
    // Converts the failing numeric ID to its resource name so the exception message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
