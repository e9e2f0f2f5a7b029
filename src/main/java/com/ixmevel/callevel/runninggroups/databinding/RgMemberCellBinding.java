/*
 * Binds the member-cell layout to typed fields: a ConstraintLayout root holding a name text, a
 * shapeable profile image and a total-distance text. Both inflate methods funnel into bind, which
 * checks each required child in turn. It then either returns a complete binding or throws, naming
 * the first absent id.
 */
package com.ixmevel.callevel.runninggroups.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.runninggroups.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class RgMemberCellBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView nameTextView;

  /**
   * Holds the root view itself, the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final ShapeableImageView profilePicImageView;

  @NonNull
  public final TextView totalDistanceTextView;

  private RgMemberCellBinding(@NonNull ConstraintLayout rootView, @NonNull TextView nameTextView,
      @NonNull ConstraintLayout parentLayout, @NonNull ShapeableImageView profilePicImageView,
      @NonNull TextView totalDistanceTextView) {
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
  public static RgMemberCellBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root keeps no layout params from its XML. A caller that later
    // adds it with a plain addView gets the container's default params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RgMemberCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rg_member_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RgMemberCellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      // This view is taken by a cast rather than a lookup because it is the root, and
      // findChildViewById searches only below the view it is given.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.profile_pic_image_view;
      // The generic lookup result is assigned to the declared type, so a view with this id but of
      // another class would throw ClassCastException here.
      ShapeableImageView profilePicImageView = ViewBindings.findChildViewById(rootView, id);
      if (profilePicImageView == null) {
        break missingId;
      }

      id = R.id.total_distance_text_view;
      TextView totalDistanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalDistanceTextView == null) {
        break missingId;
      }

      return new RgMemberCellBinding((ConstraintLayout) rootView, nameTextView, parentLayout,
          profilePicImageView, totalDistanceTextView);
    }
    // Reached only through a break. The thrown message ends with the resource name of the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
