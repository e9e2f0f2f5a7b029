/*
 * Binds the download progress layout, which has a progress bar and its label under a LinearLayout
 * root. bind checks the bar and then the label, and a missing one raises a NullPointerException
 * naming its resource. getRoot returns the same LinearLayout that bind received.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class AudioCoachingProgressBarBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar downloadProgressBar;

  private AudioCoachingProgressBarBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar downloadProgressBar, @NonNull TextView downloadProgressLabel,
      @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.downloadProgressBar = downloadProgressBar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioCoachingProgressBarBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = 2131428088;
      ProgressBar downloadProgressBar = rootView.findViewById(id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = 2131428091;
      TextView downloadProgressLabel = rootView.findViewById(id);
      if (downloadProgressLabel == null) {
        break missingId;
      }

      // The same rootView is cast here and again in the constructor call below, so root and
      // rootView refer to one object. A root that is not a LinearLayout fails at this cast with
      // ClassCastException.
      LinearLayout root = (LinearLayout) rootView;

      return new AudioCoachingProgressBarBinding((LinearLayout) rootView, downloadProgressBar,
          downloadProgressLabel, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
