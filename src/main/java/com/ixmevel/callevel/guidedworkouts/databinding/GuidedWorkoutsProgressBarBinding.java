/*
 * Holds references to a download progress layout: a progress bar and a text view inside a
 * LinearLayout root. bind looks up the two children and throws naming the first one that is
 * missing. Otherwise it builds the instance, and the root needs no lookup because it is the view
 * passed in.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class GuidedWorkoutsProgressBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final BaseTextView downloadingWorkoutText;

  /**
   * The same object as getRoot returns, exposed under the container's own name.
   */
  @NonNull
  public final LinearLayout progressBarContainer;

  private GuidedWorkoutsProgressBarBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar downloadProgressBar, @NonNull BaseTextView downloadingWorkoutText,
      @NonNull LinearLayout progressBarContainer) {
    this.rootView = rootView;
    this.downloadProgressBar = downloadProgressBar;
    this.downloadingWorkoutText = downloadingWorkoutText;
    this.progressBarContainer = progressBarContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; parent gives layout params and must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.guided_workouts_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsProgressBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The progress bar is checked before the text, so if both are absent the message names
      // downloadProgressBar.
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

      // No lookup or null check is needed because the container is the root itself; a root that is
      // not a LinearLayout throws ClassCastException here, before the constructor runs.
      LinearLayout progressBarContainer = (LinearLayout) rootView;

      return new GuidedWorkoutsProgressBarBinding((LinearLayout) rootView, downloadProgressBar,
          downloadingWorkoutText, progressBarContainer);
    }
    // Reached only after a break; the message carries the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
