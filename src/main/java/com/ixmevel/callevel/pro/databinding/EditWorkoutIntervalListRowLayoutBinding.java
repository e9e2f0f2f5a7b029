/*
 * Binds an interval list row whose root view is itself the SingleLineCell, so bind needs no child
 * lookup.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.component.SingleLineCell;

public final class EditWorkoutIntervalListRowLayoutBinding implements ViewBinding {
  @NonNull
  private final SingleLineCell rootView;

  /**
   * Refers to the same object as rootView, since the row has no children to bind.
   */
  @NonNull
  public final SingleLineCell item;

  private EditWorkoutIntervalListRowLayoutBinding(@NonNull SingleLineCell rootView,
      @NonNull SingleLineCell item) {
    this.rootView = rootView;
    this.item = item;
  }

  @Override
  @NonNull
  public SingleLineCell getRoot() {
    return rootView;
  }

  @NonNull
  public static EditWorkoutIntervalListRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_workout_interval_list_row_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditWorkoutIntervalListRowLayoutBinding bind(@NonNull View rootView) {
    // Java allows casting null, so without this check the casts below would pass and both fields
    // would hold null. The explicit check instead throws a NullPointerException naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    SingleLineCell item = (SingleLineCell) rootView;

    return new EditWorkoutIntervalListRowLayoutBinding((SingleLineCell) rootView, item);
  }
}
