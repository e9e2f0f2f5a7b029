/*
 * Binds the views of one interval set layout, R.layout.guided_workouts_intervals_set, to typed
 * fields: three header cells, an expanded container, a recycler view, and a nested binding for the
 * set's accordion preview cell. inflate builds the layout and passes its root to bind. bind checks
 * each ID in turn and calls the private constructor only when all are found. A missing ID ends
 * bind with a NullPointerException naming it.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.HeaderCell;

public final class GuidedWorkoutsIntervalsSetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HeaderCell gwDescriptionHeader;

  @NonNull
  public final LinearLayout gwIntervalsExpandedView;

  @NonNull
  public final RecyclerView gwIntervalsRecyclerView;

  @NonNull
  public final HeaderCell gwPositionHeader;

  @NonNull
  public final HeaderCell gwRepetitionHeader;

  /**
   * A nested binding, built in bind from the view found under intervals_sets_preview_cell, not the
   * view itself.
   */
  @NonNull
  public final GuidedWorkoutsIntervalsSetsAccordionCellBinding intervalsSetsPreviewCell;

  /**
   * Private, so a binding exists only once bind has found every required view.
   */
  private GuidedWorkoutsIntervalsSetBinding(@NonNull ConstraintLayout rootView,
      @NonNull HeaderCell gwDescriptionHeader, @NonNull LinearLayout gwIntervalsExpandedView,
      @NonNull RecyclerView gwIntervalsRecyclerView, @NonNull HeaderCell gwPositionHeader,
      @NonNull HeaderCell gwRepetitionHeader,
      @NonNull GuidedWorkoutsIntervalsSetsAccordionCellBinding intervalsSetsPreviewCell) {
    this.rootView = rootView;
    this.gwDescriptionHeader = gwDescriptionHeader;
    this.gwIntervalsExpandedView = gwIntervalsExpandedView;
    this.gwIntervalsRecyclerView = gwIntervalsRecyclerView;
    this.gwPositionHeader = gwPositionHeader;
    this.gwRepetitionHeader = gwRepetitionHeader;
    this.intervalsSetsPreviewCell = intervalsSetsPreviewCell;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsIntervalsSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsIntervalsSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the returned root is the layout's own root. It is added to parent by
    // hand only when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.guided_workouts_intervals_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsIntervalsSetBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so the error after the block can name whichever lookup
    // failed.
    int id;
    missingId: {
      id = R.id.gw_description_header;
      HeaderCell gwDescriptionHeader = ViewBindings.findChildViewById(rootView, id);
      if (gwDescriptionHeader == null) {
        break missingId;
      }

      id = R.id.gw_intervals_expanded_view;
      LinearLayout gwIntervalsExpandedView = ViewBindings.findChildViewById(rootView, id);
      if (gwIntervalsExpandedView == null) {
        break missingId;
      }

      id = R.id.gw_intervals_recycler_view;
      RecyclerView gwIntervalsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (gwIntervalsRecyclerView == null) {
        break missingId;
      }

      id = R.id.gw_position_header;
      HeaderCell gwPositionHeader = ViewBindings.findChildViewById(rootView, id);
      if (gwPositionHeader == null) {
        break missingId;
      }

      id = R.id.gw_repetition_header;
      HeaderCell gwRepetitionHeader = ViewBindings.findChildViewById(rootView, id);
      if (gwRepetitionHeader == null) {
        break missingId;
      }

      id = R.id.intervals_sets_preview_cell;
      View intervalsSetsPreviewCell = ViewBindings.findChildViewById(rootView, id);
      if (intervalsSetsPreviewCell == null) {
        break missingId;
      }
      // The nested bind runs its own lookups on the accordion cell and throws its own missing-view
      // error if one is absent there.
      GuidedWorkoutsIntervalsSetsAccordionCellBinding binding_intervalsSetsPreviewCell = GuidedWorkoutsIntervalsSetsAccordionCellBinding.bind(intervalsSetsPreviewCell);

      // rootView is cast to ConstraintLayout; a root of another type fails with ClassCastException
      // rather than the missing-ID error.
      return new GuidedWorkoutsIntervalsSetBinding((ConstraintLayout) rootView, gwDescriptionHeader,
          gwIntervalsExpandedView, gwIntervalsRecyclerView, gwPositionHeader, gwRepetitionHeader,
          binding_intervalsSetsPreviewCell);
    }
    // For example, if only gw_repetition_header is missing, the first four lookups pass, id is
    // left at that header's ID, and the message names id/gw_repetition_header.
    // intervals_sets_preview_cell is then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
