/*
 * Binds a layout whose root is a ConstraintLayout. bind checks that a guideline and an image view
 * are present and throws a NullPointerException naming the first id that is missing. The resulting
 * object exposes only the root, through getRoot.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

public final class GuidedWorkoutsSkeletonViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private GuidedWorkoutsSkeletonViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline acPackScrollViewBottom,
      @NonNull ImageView gwMainSkeletonLoadingBackground) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The checks run for acPackScrollViewBottom first and then the background image. If both are
   * missing, only acPackScrollViewBottom is named in the message.
   */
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
      ImageView gwMainSkeletonLoadingBackground = ViewBindings.findChildViewById(rootView, id);
      if (gwMainSkeletonLoadingBackground == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens after both checks. A root of another type therefore
      // fails with ClassCastException instead of the missing-id message.
      return new GuidedWorkoutsSkeletonViewBinding((ConstraintLayout) rootView,
          acPackScrollViewBottom, gwMainSkeletonLoadingBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
