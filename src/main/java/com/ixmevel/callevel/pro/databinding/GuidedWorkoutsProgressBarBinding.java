/*
 * Binds a layout whose root is a LinearLayout and which holds a progress bar and a text view. bind
 * finds both children by id and throws a NullPointerException naming the first one that is
 * missing. The resulting object exposes the root and the progress bar.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class GuidedWorkoutsProgressBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar downloadProgressBar;

  private GuidedWorkoutsProgressBarBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar downloadProgressBar, @NonNull BaseTextView downloadingWorkoutText,
      @NonNull LinearLayout progressBarContainer) {
    this.rootView = rootView;
    this.downloadProgressBar = downloadProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsProgressBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.downloadProgressBar;
      ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.downloadingWorkoutText;
      BaseTextView downloadingWorkoutText = ViewBindings.findChildViewById(rootView, id);
      if (downloadingWorkoutText == null) {
        break missingId;
      }

      // The container is the root itself, so it is cast directly instead of searched for;
      // findChildViewById never matches the root.
      LinearLayout progressBarContainer = (LinearLayout) rootView;

      return new GuidedWorkoutsProgressBarBinding((LinearLayout) rootView, downloadProgressBar,
          downloadingWorkoutText, progressBarContainer);
    }
    // This code is reached only through a break, and id then names whichever of the two lookups
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
