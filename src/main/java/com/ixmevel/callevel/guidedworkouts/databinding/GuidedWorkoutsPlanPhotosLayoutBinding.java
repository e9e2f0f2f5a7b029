/*
 * Holds the two image views of the plan photo layout, an art photo and a background photo, on a
 * ConstraintLayout root. It is built either by inflating its own layout or by bind on an included
 * view, as the plan overview binding does. bind checks the art photo first, then the background
 * photo, and throws naming the first one absent.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;

public final class GuidedWorkoutsPlanPhotosLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView gwPlanArtPhoto;

  @NonNull
  public final AppCompatImageView gwPlanBackgroundPhoto;

  private GuidedWorkoutsPlanPhotosLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView gwPlanArtPhoto,
      @NonNull AppCompatImageView gwPlanBackgroundPhoto) {
    this.rootView = rootView;
    this.gwPlanArtPhoto = gwPlanArtPhoto;
    this.gwPlanBackgroundPhoto = gwPlanBackgroundPhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsPlanPhotosLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsPlanPhotosLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater; parent only supplies layout params and must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.guided_workouts_plan_photos_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsPlanPhotosLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gw_plan_art_photo;
      AppCompatImageView gwPlanArtPhoto = ViewBindings.findChildViewById(rootView, id);
      if (gwPlanArtPhoto == null) {
        break missingId;
      }

      id = R.id.gw_plan_background_photo;
      AppCompatImageView gwPlanBackgroundPhoto = ViewBindings.findChildViewById(rootView, id);
      if (gwPlanBackgroundPhoto == null) {
        break missingId;
      }

      // Assumes the root is a ConstraintLayout; another type throws ClassCastException.
      return new GuidedWorkoutsPlanPhotosLayoutBinding((ConstraintLayout) rootView, gwPlanArtPhoto,
          gwPlanBackgroundPhoto);
    }
    // Reached only after a break; names the first missing id in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
