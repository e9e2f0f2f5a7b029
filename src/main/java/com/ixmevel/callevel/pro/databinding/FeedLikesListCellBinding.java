/*
 * Binds feed_likes_list_cell, a ConstraintLayout root with a badge image, a profile picture image,
 * a name text view and an activity count text view. inflate creates the layout and passes it to
 * bind. bind resolves the four children in a fixed order and throws on the first one missing. A
 * returned binding therefore has all four fields set.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class FeedLikesListCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imvBadge;

  @NonNull
  public final BaseTextView nameTextView;

  @NonNull
  public final BaseTextView numActivitiesTextView;

  @NonNull
  public final AppCompatImageView profilePicImageView;

  private FeedLikesListCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imvBadge, @NonNull BaseTextView nameTextView,
      @NonNull BaseTextView numActivitiesTextView,
      @NonNull AppCompatImageView profilePicImageView) {
    this.rootView = rootView;
    this.imvBadge = imvBadge;
    this.nameTextView = nameTextView;
    this.numActivitiesTextView = numActivitiesTextView;
    this.profilePicImageView = profilePicImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedLikesListCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedLikesListCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to addView below, and parent only supplies layout params. A
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.feed_likes_list_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedLikesListCellBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // Lookups run badge, name, activity count, profile picture. If the name and the picture are
      // both absent, the exception names name_text_view.
      id = R.id.imvBadge;
      AppCompatImageView imvBadge = ViewBindings.findChildViewById(rootView, id);
      if (imvBadge == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      BaseTextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.num_activities_text_view;
      BaseTextView numActivitiesTextView = ViewBindings.findChildViewById(rootView, id);
      if (numActivitiesTextView == null) {
        break missingId;
      }

      id = R.id.profile_pic_image_view;
      AppCompatImageView profilePicImageView = ViewBindings.findChildViewById(rootView, id);
      if (profilePicImageView == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed. A root that is not a ConstraintLayout
      // then throws ClassCastException.
      return new FeedLikesListCellBinding((ConstraintLayout) rootView, imvBadge, nameTextView,
          numActivitiesTextView, profilePicImageView);
    }
    // getResourceName converts the failing id into package:type/name for the NullPointerException
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
