/*
 * Binds an already-inflated error panel: a ConstraintLayout root with a title, a description, a
 * header image and a divider. bind resolves the four children in order and throws, naming the
 * first absent id, before any binding exists. A returned instance therefore always has all four
 * fields set. CreatorTrainingBinding builds one of these from its creator_error_view child.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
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

  /**
   * Held as plain View, so bind checks only that a view with this id exists, not its type.
   */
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
      // The generic result is cast to ImageView on assignment. A view with this id but of another
      // type throws ClassCastException instead of taking the missing-id path.
      ImageView creatorHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (creatorHeaderImage == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root is cast only here, once every child has been found.
      return new CreatorErrorLoadingFailsBinding((ConstraintLayout) rootView,
          creatorErrorViewDescription, creatorErrorViewTitle, creatorHeaderImage, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
