/*
 * Binds an already-inflated ConstraintLayout whose one required child is a header ImageView. bind
 * either returns the pair or throws, naming creator_header_image. CreatorTrainingBinding uses it
 * for its creator_header_image_component child.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

public final class CreatorHeaderImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView creatorHeaderImage;

  private CreatorHeaderImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView creatorHeaderImage) {
    this.rootView = rootView;
    this.creatorHeaderImage = creatorHeaderImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreatorHeaderImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.creator_header_image;
      // With a single lookup, id can only hold R.id.creator_header_image when the throw below is
      // reached.
      ImageView creatorHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (creatorHeaderImage == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, after the image
      // was already found.
      return new CreatorHeaderImageBinding((ConstraintLayout) rootView, creatorHeaderImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
