/*
 * Wraps the difficulty-level layout. inflate creates it, and bind resolves four required checkbox
 * cells, advanced, all_levels, beginner and intermediate, into final public fields. A holder is
 * returned only when all four are found; otherwise bind throws an error naming the absent id.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.MultipleSelectionCheckboxCell;

public final class GuidedWorkoutsFilterDifficultyLevelBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MultipleSelectionCheckboxCell advanced;

  /**
   * Matched to the id all_levels; the field name drops the underscore.
   */
  @NonNull
  public final MultipleSelectionCheckboxCell allLevels;

  @NonNull
  public final MultipleSelectionCheckboxCell beginner;

  @NonNull
  public final MultipleSelectionCheckboxCell intermediate;

  private GuidedWorkoutsFilterDifficultyLevelBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MultipleSelectionCheckboxCell advanced,
      @NonNull MultipleSelectionCheckboxCell allLevels,
      @NonNull MultipleSelectionCheckboxCell beginner,
      @NonNull MultipleSelectionCheckboxCell intermediate) {
    this.rootView = rootView;
    this.advanced = advanced;
    this.allLevels = allLevels;
    this.beginner = beginner;
    this.intermediate = intermediate;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsFilterDifficultyLevelBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsFilterDifficultyLevelBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // False stops the inflater from attaching the root, so the view is added to parent at most
    // once, below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.guided_workouts_filter_difficulty_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsFilterDifficultyLevelBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss. If beginner is absent, advanced and
      // all_levels have already been found, the block is left with id set to beginner, and that is
      // the one id the error names.
      id = R.id.advanced;
      MultipleSelectionCheckboxCell advanced = ViewBindings.findChildViewById(rootView, id);
      if (advanced == null) {
        break missingId;
      }

      id = R.id.all_levels;
      MultipleSelectionCheckboxCell allLevels = ViewBindings.findChildViewById(rootView, id);
      if (allLevels == null) {
        break missingId;
      }

      id = R.id.beginner;
      MultipleSelectionCheckboxCell beginner = ViewBindings.findChildViewById(rootView, id);
      if (beginner == null) {
        break missingId;
      }

      id = R.id.intermediate;
      MultipleSelectionCheckboxCell intermediate = ViewBindings.findChildViewById(rootView, id);
      if (intermediate == null) {
        break missingId;
      }

      return new GuidedWorkoutsFilterDifficultyLevelBinding((LinearLayoutCompat) rootView, advanced,
          allLevels, beginner, intermediate);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry, which is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
