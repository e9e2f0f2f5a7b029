/*
 * Holds typed references to the views of one running-group member cell: a name label, a profile
 * picture and a total-distance label inside a ConstraintLayout root. A new cell comes from
 * inflate, which builds the view tree and then hands it to bind; an existing view goes straight to
 * bind. bind looks up each child by ID and throws if any is absent, so a built binding never holds
 * a missing view.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binding to access elements with the running_groups_member_cell.xml layout in code
 */
public final class RunningGroupsMemberCellBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final TextView nameTextView;
  @NonNull
  public final ConstraintLayout parentLayout;
  @NonNull
  public final ShapeableImageView profilePicImageView;
  @NonNull
  public final TextView totalDistanceTextView;

  private RunningGroupsMemberCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView nameTextView, @NonNull ConstraintLayout parentLayout,
      @NonNull ShapeableImageView profilePicImageView, @NonNull TextView totalDistanceTextView) {
    this.rootView = rootView;
    this.nameTextView = nameTextView;
    this.parentLayout = parentLayout;
    this.profilePicImageView = profilePicImageView;
    this.totalDistanceTextView = totalDistanceTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RunningGroupsMemberCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards returns the cell itself
    // rather than the parent as the root; when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.running_groups_member_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RunningGroupsMemberCellBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    // A break out of this labelled block skips the return and falls through to the exception
    // below, with id still holding the ID of the lookup that failed.
    missingId: {
      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      // The root view is reused as parentLayout instead of being looked up, so it must be a
      // ConstraintLayout or this cast throws.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.profile_pic_image_view;
      ShapeableImageView profilePicImageView = ViewBindings.findChildViewById(rootView, id);
      if (profilePicImageView == null) {
        break missingId;
      }

      id = R.id.total_distance_text_view;
      TextView totalDistanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalDistanceTextView == null) {
        break missingId;
      }

      return new RunningGroupsMemberCellBinding((ConstraintLayout) rootView, nameTextView,
          parentLayout, profilePicImageView, totalDistanceTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
