/*
 * Gives typed access to the activity_summary_list_item layout, a FrameLayout root holding one
 * ActivitySummaryCell. Inflation ends in bind, which either finds that cell and builds the binding
 * or throws with the cell's resource name.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.cell.ActivitySummaryCell;

public final class ActivitySummaryListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ActivitySummaryCell activitySummaryCell;

  /**
   * Private, so only bind creates instances, and only once the cell has been found.
   */
  private ActivitySummaryListItemBinding(@NonNull FrameLayout rootView,
      @NonNull ActivitySummaryCell activitySummaryCell) {
    this.rootView = rootView;
    this.activitySummaryCell = activitySummaryCell;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySummaryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root's layout params are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySummaryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_summary_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySummaryListItemBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id was not found.
    int id;
    missingId: {
      id = R.id.activity_summary_cell;
      // The generic return type casts the found view to ActivitySummaryCell, so a view of another
      // class under this id throws ClassCastException here.
      ActivitySummaryCell activitySummaryCell = ViewBindings.findChildViewById(rootView, id);
      if (activitySummaryCell == null) {
        break missingId;
      }

      // This line is reached only after the cell was found. The root must itself be a FrameLayout,
      // or the cast throws.
      return new ActivitySummaryListItemBinding((FrameLayout) rootView, activitySummaryCell);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
