/*
 * Gives typed access to the audio-coaching workout overview screen, whose root is a
 * ConstraintLayout. Both inflate overloads build the view tree and pass it to bind. bind finds
 * each required child by ID in a fixed order, wraps included layouts in their own binding classes,
 * and calls the private constructor only after every lookup has succeeded. The first lookup that
 * returns null ends the chain and throws a NullPointerException naming that view's resource, so
 * callers get either a fully populated binding or none.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixmevel.callevel.pro.R;

public final class AudioCoachingWorkoutOverviewWithToolbarBinding {
  /**
   * Returned by getRoot; it is the same view passed to bind, cast to ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final AudioCoachingErrorLoadingFailsBinding acWorkoutErrorView;

  public final Button downloadButton;

  public final Button downloadingButton;

  public final AudioCoachingProgressBarBinding progressBarContainer;

  public final Button startWorkoutButton;

  public final LinearLayout upgradeToGoButton;

  public final ScrollView wktScrollview;

  public final AudioCoachingWorkoutOverviewBinding wktViewContent;

  /**
   * Reached only from bind, after every required view has been found, so each stored field is
   * non-null.
   */
  private AudioCoachingWorkoutOverviewWithToolbarBinding(ConstraintLayout rootView,
      AudioCoachingErrorLoadingFailsBinding acWorkoutErrorView,
      Button downloadButton, Button downloadingButton,
      AudioCoachingProgressBarBinding progressBarContainer,
      Button startWorkoutButton, ToolbarLayoutBinding toolbarLayout,
      TextView toolbarTitle, LinearLayout upgradeToGoButton,
      ScrollView wktScrollview, AudioCoachingWorkoutOverviewBinding wktViewContent) {
    this.rootView = rootView;
    this.acWorkoutErrorView = acWorkoutErrorView;
    this.downloadButton = downloadButton;
    this.downloadingButton = downloadingButton;
    this.progressBarContainer = progressBarContainer;
    this.startWorkoutButton = startWorkoutButton;
    this.upgradeToGoButton = upgradeToGoButton;
    this.wktScrollview = wktScrollview;
    this.wktViewContent = wktViewContent;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AudioCoachingWorkoutOverviewWithToolbarBinding inflate(
      LayoutInflater inflater) {
    // Passes a null parent and false, so the view is not attached and gets no layout parameters
    // from a parent.
    return inflate(inflater, null, false);
  }

  public static AudioCoachingWorkoutOverviewWithToolbarBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view by hand, so root is the inflated
    // layout itself rather than the parent that LayoutInflater returns when attaching.
    View root = inflater.inflate(R.layout.audio_coaching_workout_overview_with_toolbar, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static AudioCoachingWorkoutOverviewWithToolbarBinding bind(View rootView) {
    // id always holds the last looked-up view, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.acWorkoutErrorView;
      View acWorkoutErrorView = rootView.findViewById(id);
      // If this view is absent, the whole if-block is skipped and control falls through to the
      // throw, with id still holding R.id.acWorkoutErrorView.
      if (acWorkoutErrorView != null) {
        // Each included layout gets its own binding object, built from the found subtree, before
        // the next lookup runs.
        AudioCoachingErrorLoadingFailsBinding binding_acWorkoutErrorView = AudioCoachingErrorLoadingFailsBinding.bind(acWorkoutErrorView);
        id = R.id.downloadButton;
        Button downloadButton = rootView.findViewById(id);
        if (downloadButton == null) {
          break missingId;
        }

        id = R.id.downloadingButton;
        Button downloadingButton = rootView.findViewById(id);
        if (downloadingButton == null) {
          break missingId;
        }

        id = R.id.progressBarContainer;
        View progressBarContainer = rootView.findViewById(id);
        if (progressBarContainer == null) {
          break missingId;
        }
        AudioCoachingProgressBarBinding binding_progressBarContainer = AudioCoachingProgressBarBinding.bind(progressBarContainer);

        id = R.id.startWorkoutButton;
        Button startWorkoutButton = rootView.findViewById(id);
        if (startWorkoutButton == null) {
          break missingId;
        }

        id = R.id.toolbarLayout;
        View toolbarLayout = rootView.findViewById(id);
        if (toolbarLayout == null) {
          break missingId;
        }
        ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

        id = 2131429704;
        TextView toolbarTitle = rootView.findViewById(id);
        if (toolbarTitle == null) {
          break missingId;
        }

        id = R.id.upgradeToGoButton;
        LinearLayout upgradeToGoButton = rootView.findViewById(id);
        if (upgradeToGoButton == null) {
          break missingId;
        }

        id = R.id.wktScrollview;
        ScrollView wktScrollview = rootView.findViewById(id);
        if (wktScrollview == null) {
          break missingId;
        }

        id = R.id.wktViewContent;
        View wktViewContent = rootView.findViewById(id);
        if (wktViewContent == null) {
          break missingId;
        }
        AudioCoachingWorkoutOverviewBinding binding_wktViewContent = AudioCoachingWorkoutOverviewBinding.bind(wktViewContent);

        // The cast assumes the layout's root is a ConstraintLayout; any other root type makes bind
        // throw ClassCastException.
        return new AudioCoachingWorkoutOverviewWithToolbarBinding((ConstraintLayout) rootView,
            binding_acWorkoutErrorView, downloadButton, downloadingButton,
            binding_progressBarContainer, startWorkoutButton, binding_toolbarLayout, toolbarTitle,
            upgradeToGoButton, wktScrollview, binding_wktViewContent);
      }
    }
    // For example, if downloadingButton is missing, id still holds R.id.downloadingButton and the
    // message ends with its resource name in package:id/downloadingButton form; views after it are
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
