/*
 * Binds the audio-cues accordion cell: a divider, an icon, a title and the container that holds
 * them. bind looks up the three children by ID and reuses the root view itself for the container,
 * so no ID lookup exists for that field. Both inflate methods feed into bind, and a missing child
 * makes bind throw instead of returning a partial binding.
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
import com.ixmevel.callevel.ui.BaseTextView;

public final class GuidedWorkoutsAudioCuesAccordionCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider2;

  @NonNull
  public final AppCompatImageView gwAccordionIcon;

  @NonNull
  public final BaseTextView gwIntervalSetsTitle;

  /**
   * This holds the same object that getRoot returns, so a change made through either reference
   * acts on one view.
   */
  @NonNull
  public final ConstraintLayout phaseContainer;

  private GuidedWorkoutsAudioCuesAccordionCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider2, @NonNull AppCompatImageView gwAccordionIcon,
      @NonNull BaseTextView gwIntervalSetsTitle, @NonNull ConstraintLayout phaseContainer) {
    this.rootView = rootView;
    this.divider2 = divider2;
    this.gwAccordionIcon = gwAccordionIcon;
    this.gwIntervalSetsTitle = gwIntervalSetsTitle;
    this.phaseContainer = phaseContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsAudioCuesAccordionCellBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The one-argument form inflates without a parent, leaving the cell detached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsAudioCuesAccordionCellBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the new root because attachment is turned off here. Any attaching is
    // done by hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.guided_workouts_audio_cues_accordion_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsAudioCuesAccordionCellBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run in the order divider, icon, title, and id is updated before each one so a
      // break reports the right view.
      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.gw_accordion_icon;
      AppCompatImageView gwAccordionIcon = ViewBindings.findChildViewById(rootView, id);
      if (gwAccordionIcon == null) {
        break missingId;
      }

      id = R.id.gw_interval_sets_title;
      BaseTextView gwIntervalSetsTitle = ViewBindings.findChildViewById(rootView, id);
      if (gwIntervalSetsTitle == null) {
        break missingId;
      }

      // The root view itself is the phase container.
      ConstraintLayout phaseContainer = (ConstraintLayout) rootView;

      // The cast requires a ConstraintLayout root; the same cast result also fills phaseContainer
      // above.
      return new GuidedWorkoutsAudioCuesAccordionCellBinding((ConstraintLayout) rootView, divider2,
          gwAccordionIcon, gwIntervalSetsTitle, phaseContainer);
    }
    // Example: if divider2 and the icon are found but the title is not, id is still
    // gw_interval_sets_title and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
