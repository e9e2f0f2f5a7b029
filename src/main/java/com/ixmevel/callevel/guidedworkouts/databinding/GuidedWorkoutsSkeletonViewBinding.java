/*
 * Binds the guided_workouts_skeleton_view layout: a ConstraintLayout root holding a Guideline and
 * an AppCompatImageView, exposed as public final fields. inflate builds the view tree and hands it
 * to bind. bind looks up both children by id in a fixed order and builds the instance only when
 * both exist; otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;

public final class GuidedWorkoutsSkeletonViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline acPackScrollViewBottom;

  @NonNull
  public final AppCompatImageView gwMainSkeletonLoadingBackground;

  private GuidedWorkoutsSkeletonViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline acPackScrollViewBottom,
      @NonNull AppCompatImageView gwMainSkeletonLoadingBackground) {
    this.rootView = rootView;
    this.acPackScrollViewBottom = acPackScrollViewBottom;
    this.gwMainSkeletonLoadingBackground = gwMainSkeletonLoadingBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsSkeletonViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the layout file are not resolved against a
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsSkeletonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards means the returned root is
    // always the layout's own root, whatever the flag says.
    View root = inflater.inflate(R.layout.guided_workouts_skeleton_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsSkeletonViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.acPackScrollViewBottom;
      Guideline acPackScrollViewBottom = ViewBindings.findChildViewById(rootView, id);
      if (acPackScrollViewBottom == null) {
        break missingId;
      }

      id = R.id.gw_main_skeleton_loading_background;
      AppCompatImageView gwMainSkeletonLoadingBackground = ViewBindings.findChildViewById(rootView, id);
      if (gwMainSkeletonLoadingBackground == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new GuidedWorkoutsSkeletonViewBinding((ConstraintLayout) rootView,
          acPackScrollViewBottom, gwMainSkeletonLoadingBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
