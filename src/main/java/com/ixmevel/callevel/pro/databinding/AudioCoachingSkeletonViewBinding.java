/*
 * Checks that the skeleton placeholder layout contains its image, progress bar, text and
 * guideline, then wraps the ConstraintLayout root. bind tests these four ids in order and throws
 * naming the first one missing. Once built, the instance offers only getRoot, so callers work with
 * the placeholder as a whole view.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

public final class AudioCoachingSkeletonViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private AudioCoachingSkeletonViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView skeletonImage, @NonNull ProgressBar skeletonProgressBar,
      @NonNull TextView skeletonText, @NonNull Guideline guideline) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioCoachingSkeletonViewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = 2131427399;
      ImageView skeletonImage = rootView.findViewById(id);
      if (skeletonImage == null) {
        break missingId;
      }

      id = 2131427400;
      ProgressBar skeletonProgressBar = rootView.findViewById(id);
      if (skeletonProgressBar == null) {
        break missingId;
      }

      id = 2131427401;
      TextView skeletonText = rootView.findViewById(id);
      if (skeletonText == null) {
        break missingId;
      }

      id = 2131427354;
      // The typed assignment requires the view at this id to be a ConstraintLayout Guideline; any
      // other class throws ClassCastException.
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      // This line is reached only when all four lookups returned non-null. The cast then requires
      // the root to be a ConstraintLayout.
      return new AudioCoachingSkeletonViewBinding((ConstraintLayout) rootView, skeletonImage,
          skeletonProgressBar, skeletonText, guideline);
    }
    // The reported name is for the id held when the break happened; for example, a missing text
    // view reports the text id even if the guideline is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
