/*
 * Binds a phase-preview row: a divider, an expand-workouts image button, a phase name and a totals
 * text, all under a ConstraintLayout root that doubles as phaseContainer. bind checks the views in
 * that order and takes phaseContainer from the root without a lookup. It throws naming the first
 * absent id.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class AdaptivePhasePreviewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView expandWorkoutsButton;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final ConstraintLayout phaseContainer;

  @NonNull
  public final BaseTextView phaseName;

  @NonNull
  public final BaseTextView phaseTotals;

  private AdaptivePhasePreviewItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull AppCompatImageView expandWorkoutsButton,
      @NonNull ConstraintLayout phaseContainer, @NonNull BaseTextView phaseName,
      @NonNull BaseTextView phaseTotals) {
    this.rootView = rootView;
    this.divider = divider;
    this.expandWorkoutsButton = expandWorkoutsButton;
    this.phaseContainer = phaseContainer;
    this.phaseName = phaseName;
    this.phaseTotals = phaseTotals;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdaptivePhasePreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. attachToParent adds the view afterwards and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.adaptive_phase_preview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdaptivePhasePreviewItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id set for the error below.
    int id;
    missingId: {
      id = R.id.divider;
      // Typed as a plain View, so any view type carrying this id is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.expand_workouts_button;
      AppCompatImageView expandWorkoutsButton = ViewBindings.findChildViewById(rootView, id);
      if (expandWorkoutsButton == null) {
        break missingId;
      }

      // Needs no check, but if the root is not a ConstraintLayout the cast throws
      // ClassCastException before phase_name is looked up.
      ConstraintLayout phaseContainer = (ConstraintLayout) rootView;

      id = R.id.phase_name;
      BaseTextView phaseName = ViewBindings.findChildViewById(rootView, id);
      if (phaseName == null) {
        break missingId;
      }

      id = R.id.phase_totals;
      BaseTextView phaseTotals = ViewBindings.findChildViewById(rootView, id);
      if (phaseTotals == null) {
        break missingId;
      }

      // Example: with divider and expand_workouts_button present but phase_totals absent, control
      // never gets here and the message names phase_totals.
      return new AdaptivePhasePreviewItemBinding((ConstraintLayout) rootView, divider,
          expandWorkoutsButton, phaseContainer, phaseName, phaseTotals);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
