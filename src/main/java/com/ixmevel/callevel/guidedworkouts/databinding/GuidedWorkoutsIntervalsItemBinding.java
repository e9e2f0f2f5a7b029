/*
 * Binds the views of one intervals item layout to typed fields, so callers can reach each cell
 * without doing their own lookups. inflate builds R.layout.guided_workouts_intervals_item and
 * passes its root to bind. bind looks up every required child by ID in declaration order, wraps
 * the preview cell in its own accordion-cell binding, and only then calls the private constructor.
 * A missing child stops bind with a NullPointerException naming the first ID not found, so a
 * returned binding always has every field set.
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
import com.ixmevel.callevel.ui.ActionCell;

public final class GuidedWorkoutsIntervalsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionCell descriptionDisplayCell;

  @NonNull
  public final LinearLayout gwIntervalSetsExpandedView;

  @NonNull
  public final RecyclerView gwIntervalsAudioCuesRecyclerView;

  /**
   * Holds a nested binding rather than a view: bind builds it from the included view found under
   * intervals_preview_cell.
   */
  @NonNull
  public final GuidedWorkoutsAudioCuesAccordionCellBinding intervalsPreviewCell;

  @NonNull
  public final ActionCell levelEffortDescriptionDisplayCell;

  @NonNull
  public final ActionCell levelEffortDisplayCell;

  @NonNull
  public final ActionCell levelEffortDisplayUnitDisplayCell;

  @NonNull
  public final ActionCell nameDisplayCell;

  @NonNull
  public final ActionCell positionDisplayCell;

  @NonNull
  public final ActionCell targetValueDisplayCell;

  @NonNull
  public final ActionCell targetValueUnitDisplayCell;

  @NonNull
  public final ActionCell typeDisplayCell;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. It stores the
   * arguments as given, without further checks.
   */
  private GuidedWorkoutsIntervalsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionCell descriptionDisplayCell, @NonNull LinearLayout gwIntervalSetsExpandedView,
      @NonNull RecyclerView gwIntervalsAudioCuesRecyclerView,
      @NonNull GuidedWorkoutsAudioCuesAccordionCellBinding intervalsPreviewCell,
      @NonNull ActionCell levelEffortDescriptionDisplayCell,
      @NonNull ActionCell levelEffortDisplayCell,
      @NonNull ActionCell levelEffortDisplayUnitDisplayCell, @NonNull ActionCell nameDisplayCell,
      @NonNull ActionCell positionDisplayCell, @NonNull ActionCell targetValueDisplayCell,
      @NonNull ActionCell targetValueUnitDisplayCell, @NonNull ActionCell typeDisplayCell) {
    this.rootView = rootView;
    this.descriptionDisplayCell = descriptionDisplayCell;
    this.gwIntervalSetsExpandedView = gwIntervalSetsExpandedView;
    this.gwIntervalsAudioCuesRecyclerView = gwIntervalsAudioCuesRecyclerView;
    this.intervalsPreviewCell = intervalsPreviewCell;
    this.levelEffortDescriptionDisplayCell = levelEffortDescriptionDisplayCell;
    this.levelEffortDisplayCell = levelEffortDisplayCell;
    this.levelEffortDisplayUnitDisplayCell = levelEffortDisplayUnitDisplayCell;
    this.nameDisplayCell = nameDisplayCell;
    this.positionDisplayCell = positionDisplayCell;
    this.targetValueDisplayCell = targetValueDisplayCell;
    this.targetValueUnitDisplayCell = targetValueUnitDisplayCell;
    this.typeDisplayCell = typeDisplayCell;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsIntervalsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsIntervalsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so inflate returns the layout root rather than the
    // parent. The root is then added by hand when asked, and bind receives the layout root either
    // way. parent must be non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.guided_workouts_intervals_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsIntervalsItemBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so when a lookup fails and the block is left early, id
    // still holds the ID that was not found.
    int id;
    // Breaking out of this labeled block skips the constructor and falls through to the error
    // below; finishing the block returns the binding instead.
    missingId: {
      id = R.id.description_display_cell;
      ActionCell descriptionDisplayCell = ViewBindings.findChildViewById(rootView, id);
      if (descriptionDisplayCell == null) {
        break missingId;
      }

      id = R.id.gw_interval_sets_expanded_view;
      LinearLayout gwIntervalSetsExpandedView = ViewBindings.findChildViewById(rootView, id);
      if (gwIntervalSetsExpandedView == null) {
        break missingId;
      }

      id = R.id.gw_intervals_audio_cues_recycler_view;
      RecyclerView gwIntervalsAudioCuesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (gwIntervalsAudioCuesRecyclerView == null) {
        break missingId;
      }

      id = R.id.intervals_preview_cell;
      // Found as a plain View and only then wrapped by the nested binding's bind. That bind does
      // its own lookups and can throw for a view missing inside the included layout before the
      // level-effort and later cells here are checked.
      View intervalsPreviewCell = ViewBindings.findChildViewById(rootView, id);
      if (intervalsPreviewCell == null) {
        break missingId;
      }
      GuidedWorkoutsAudioCuesAccordionCellBinding binding_intervalsPreviewCell = GuidedWorkoutsAudioCuesAccordionCellBinding.bind(intervalsPreviewCell);

      id = R.id.level_effort_description_display_cell;
      ActionCell levelEffortDescriptionDisplayCell = ViewBindings.findChildViewById(rootView, id);
      if (levelEffortDescriptionDisplayCell == null) {
        break missingId;
      }

      id = R.id.level_effort_display_cell;
      ActionCell levelEffortDisplayCell = ViewBindings.findChildViewById(rootView, id);
      if (levelEffortDisplayCell == null) {
        break missingId;
      }

      id = R.id.level_effort_display_unit_display_cell;
      ActionCell levelEffortDisplayUnitDisplayCell = ViewBindings.findChildViewById(rootView, id);
      if (levelEffortDisplayUnitDisplayCell == null) {
        break missingId;
      }

      id = R.id.name_display_cell;
      ActionCell nameDisplayCell = ViewBindings.findChildViewById(rootView, id);
      if (nameDisplayCell == null) {
        break missingId;
      }

      id = R.id.position_display_cell;
      ActionCell positionDisplayCell = ViewBindings.findChildViewById(rootView, id);
      if (positionDisplayCell == null) {
        break missingId;
      }

      id = R.id.target_value_display_cell;
      ActionCell targetValueDisplayCell = ViewBindings.findChildViewById(rootView, id);
      if (targetValueDisplayCell == null) {
        break missingId;
      }

      id = R.id.target_value_unit_display_cell;
      ActionCell targetValueUnitDisplayCell = ViewBindings.findChildViewById(rootView, id);
      if (targetValueUnitDisplayCell == null) {
        break missingId;
      }

      id = R.id.type_display_cell;
      ActionCell typeDisplayCell = ViewBindings.findChildViewById(rootView, id);
      if (typeDisplayCell == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout,
      // for example when bind is called directly on another view.
      return new GuidedWorkoutsIntervalsItemBinding((ConstraintLayout) rootView,
          descriptionDisplayCell, gwIntervalSetsExpandedView, gwIntervalsAudioCuesRecyclerView,
          binding_intervalsPreviewCell, levelEffortDescriptionDisplayCell, levelEffortDisplayCell,
          levelEffortDisplayUnitDisplayCell, nameDisplayCell, positionDisplayCell,
          targetValueDisplayCell, targetValueUnitDisplayCell, typeDisplayCell);
    }
    // getResourceName turns the int ID into its readable package:type/entry name. For example,
    // with every cell present except type_display_cell, all earlier checks pass and the message
    // ends in id/type_display_cell. Only the first missing ID in lookup order is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
