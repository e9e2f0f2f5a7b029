/*
 * Binds a layout holding two photos, the plan art and its background, by looking each up under a
 * given root and wrapping them with the root ConstraintLayout. Only bind is offered, so the caller
 * supplies a view tree that was already inflated.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

public final class GuidedWorkoutsPlanPhotosLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView gwPlanArtPhoto;

  @NonNull
  public final ImageView gwPlanBackgroundPhoto;

  private GuidedWorkoutsPlanPhotosLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView gwPlanArtPhoto, @NonNull ImageView gwPlanBackgroundPhoto) {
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
  public static GuidedWorkoutsPlanPhotosLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The art photo is checked before the background photo. If both are missing, the error names
    // gw_plan_art_photo; if only the background is missing, it names gw_plan_background_photo.
    missingId: {
      id = R.id.gw_plan_art_photo;
      ImageView gwPlanArtPhoto = ViewBindings.findChildViewById(rootView, id);
      if (gwPlanArtPhoto == null) {
        break missingId;
      }

      id = R.id.gw_plan_background_photo;
      ImageView gwPlanBackgroundPhoto = ViewBindings.findChildViewById(rootView, id);
      if (gwPlanBackgroundPhoto == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new GuidedWorkoutsPlanPhotosLayoutBinding((ConstraintLayout) rootView, gwPlanArtPhoto,
          gwPlanBackgroundPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
