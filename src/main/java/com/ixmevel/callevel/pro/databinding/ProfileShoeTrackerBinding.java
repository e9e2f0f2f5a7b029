/*
 * Binds an already inflated shoe tracker layout whose LinearLayout root holds an action cell. Only
 * that one child is looked up. The container field is not searched for; it is filled with the root
 * view itself.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;

public final class ProfileShoeTrackerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionCell shoeTrackerCell;

  @NonNull
  public final LinearLayout shoeTrackerCellContainer;

  private ProfileShoeTrackerBinding(@NonNull LinearLayout rootView,
      @NonNull ActionCell shoeTrackerCell, @NonNull LinearLayout shoeTrackerCellContainer) {
    this.rootView = rootView;
    this.shoeTrackerCell = shoeTrackerCell;
    this.shoeTrackerCellContainer = shoeTrackerCellContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileShoeTrackerBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported.
    int id;
    // If the cell is missing, the break skips the return and reaches the throw, which names
    // shoe_tracker_cell.
    missingId: {
      id = R.id.shoe_tracker_cell;
      ActionCell shoeTrackerCell = ViewBindings.findChildViewById(rootView, id);
      if (shoeTrackerCell == null) {
        break missingId;
      }

      // This is the same object as rootView, so getRoot and shoeTrackerCellContainer refer to one
      // view, and a non-LinearLayout root fails this cast.
      LinearLayout shoeTrackerCellContainer = (LinearLayout) rootView;

      return new ProfileShoeTrackerBinding((LinearLayout) rootView, shoeTrackerCell,
          shoeTrackerCellContainer);
    }
    // Converts the int id into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
