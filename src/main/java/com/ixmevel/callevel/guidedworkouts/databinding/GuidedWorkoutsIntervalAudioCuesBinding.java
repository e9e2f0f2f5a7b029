/*
 * Holds the four ActionCell children of the interval audio cue layout under a ConstraintLayout
 * root. inflate builds R.layout.guided_workouts_interval_audio_cues and passes the root to bind.
 * bind resolves cue_url_display_cell, repetition_index_display_cell, trigger_unit_display_cell and
 * trigger_value_display_cell in that order. It throws on the first id it cannot find.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.ActionCell;


public final class GuidedWorkoutsIntervalAudioCuesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionCell cueUrlDisplayCell;

  @NonNull
  public final ActionCell repetitionIndexDisplayCell;

  @NonNull
  public final ActionCell triggerUnitDisplayCell;

  @NonNull
  public final ActionCell triggerValueDisplayCell;

  /**
   * All four view parameters share the ActionCell type, so only their position tells them apart.
   * bind must pass them in this order.
   */
  private GuidedWorkoutsIntervalAudioCuesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionCell cueUrlDisplayCell, @NonNull ActionCell repetitionIndexDisplayCell,
      @NonNull ActionCell triggerUnitDisplayCell, @NonNull ActionCell triggerValueDisplayCell) {
    this.rootView = rootView;
    this.cueUrlDisplayCell = cueUrlDisplayCell;
    this.repetitionIndexDisplayCell = repetitionIndexDisplayCell;
    this.triggerUnitDisplayCell = triggerUnitDisplayCell;
    this.triggerValueDisplayCell = triggerValueDisplayCell;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsIntervalAudioCuesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the returned root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsIntervalAudioCuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflating, so bind always receives the inflated root
    // itself. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.guided_workouts_interval_audio_cues, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsIntervalAudioCuesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Example: if only trigger_unit_display_cell is missing, the first two lookups succeed and id
    // is left at R.id.trigger_unit_display_cell. The fourth lookup never runs, and the message
    // names that id.
    missingId: {
      id = R.id.cue_url_display_cell;
      ActionCell cueUrlDisplayCell = ViewBindings.findChildViewById(rootView, id);
      if (cueUrlDisplayCell == null) {
        break missingId;
      }

      id = R.id.repetition_index_display_cell;
      ActionCell repetitionIndexDisplayCell = ViewBindings.findChildViewById(rootView, id);
      if (repetitionIndexDisplayCell == null) {
        break missingId;
      }

      id = R.id.trigger_unit_display_cell;
      ActionCell triggerUnitDisplayCell = ViewBindings.findChildViewById(rootView, id);
      if (triggerUnitDisplayCell == null) {
        break missingId;
      }

      id = R.id.trigger_value_display_cell;
      ActionCell triggerValueDisplayCell = ViewBindings.findChildViewById(rootView, id);
      if (triggerValueDisplayCell == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new GuidedWorkoutsIntervalAudioCuesBinding((ConstraintLayout) rootView,
          cueUrlDisplayCell, repetitionIndexDisplayCell, triggerUnitDisplayCell,
          triggerValueDisplayCell);
    }
    // id here is always the first of the four lookups that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
