/*
 * Binds the accordion header cell of an interval set, from
 * R.layout.guided_workouts_intervals_sets_accordion_cell: two dividers, an icon, a title text
 * view, and the root reused as phaseContainer. inflate builds the layout and hands its root to
 * bind. bind looks up the four child IDs in order and fails with a NullPointerException naming the
 * first absent one. phaseContainer needs no lookup, so it can never cause that error.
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

public final class GuidedWorkoutsIntervalsSetsAccordionCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final AppCompatImageView gwAccordionIcon;

  @NonNull
  public final BaseTextView gwIntervalSetsTitle;

  /**
   * The same object as rootView, so getRoot() and this field refer to one view.
   */
  @NonNull
  public final ConstraintLayout phaseContainer;

  /**
   * Private, so instances come only from bind after all four child lookups succeed.
   */
  private GuidedWorkoutsIntervalsSetsAccordionCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider1, @NonNull View divider2, @NonNull AppCompatImageView gwAccordionIcon,
      @NonNull BaseTextView gwIntervalSetsTitle, @NonNull ConstraintLayout phaseContainer) {
    this.rootView = rootView;
    this.divider1 = divider1;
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
  public static GuidedWorkoutsIntervalsSetsAccordionCellBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsIntervalsSetsAccordionCellBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind always receives the cell's own root. A non-null parent
    // is needed when attachToParent is true.
    View root = inflater.inflate(R.layout.guided_workouts_intervals_sets_accordion_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsIntervalsSetsAccordionCellBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it names the child that was not found.
    int id;
    missingId: {
      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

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

      // The root view itself is the phase container
      ConstraintLayout phaseContainer = (ConstraintLayout) rootView;

      // The same cast rootView is passed twice, once as the root and once as phaseContainer. A
      // root that is not a ConstraintLayout throws ClassCastException at the cast above, after the
      // four children were already found.
      return new GuidedWorkoutsIntervalsSetsAccordionCellBinding((ConstraintLayout) rootView,
          divider1, divider2, gwAccordionIcon, gwIntervalSetsTitle, phaseContainer);
    }
    // Reports only the first missing ID in lookup order, using its package:type/entry resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
