/*
 * Binds the art photo and background photo image views of the plan photos layout from an already
 * inflated root. bind checks both ids in order and throws a NullPointerException naming the first
 * one absent. Otherwise it returns an instance whose two fields are both non-null.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class AudioCoachingPlanPhotosLayoutBinding {
  @NonNull
  public final ImageView acPlanArtPhoto;

  @NonNull
  public final ImageView acPlanBackgroundPhoto;

  private AudioCoachingPlanPhotosLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView acPlanArtPhoto, @NonNull ImageView acPlanBackgroundPhoto) {
    this.acPlanArtPhoto = acPlanArtPhoto;
    this.acPlanBackgroundPhoto = acPlanBackgroundPhoto;
  }

  @NonNull
  public static AudioCoachingPlanPhotosLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = 2131427405;
      // findViewById searches the whole subtree under rootView, so these views need not be direct
      // children of the root.
      ImageView acPlanArtPhoto = rootView.findViewById(id);
      if (acPlanArtPhoto == null) {
        break missingId;
      }

      id = 2131427406;
      ImageView acPlanBackgroundPhoto = rootView.findViewById(id);
      if (acPlanBackgroundPhoto == null) {
        break missingId;
      }

      // This cast requires the root view to be a ConstraintLayout.
      return new AudioCoachingPlanPhotosLayoutBinding((ConstraintLayout) rootView, acPlanArtPhoto,
          acPlanBackgroundPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
