/*
 * Gives typed access to the two checkbox cells, one per activity kind, in the activity type layout
 * under a LinearLayout root. Either inflate overload builds the view tree and passes it to bind.
 * bind checks that both cells exist and throws naming the first absent one; it also works on an
 * already inflated tree.
 */
package com.ixmevel.callevel.shoetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.shoetracker.R;
import com.ixmevel.callevel.ui.MultipleSelectionCheckboxCell;

public final class FragmentActivityTypeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MultipleSelectionCheckboxCell runningCell;

  @NonNull
  public final MultipleSelectionCheckboxCell walkingCell;

  private FragmentActivityTypeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MultipleSelectionCheckboxCell runningCell,
      @NonNull MultipleSelectionCheckboxCell walkingCell) {
    this.rootView = rootView;
    this.runningCell = runningCell;
    this.walkingCell = walkingCell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivityTypeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivityTypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the manual addView below runs only when asked, and then parent
    // must not be null.
    View root = inflater.inflate(R.layout.fragment_activity_type_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivityTypeLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.runningCell;
      MultipleSelectionCheckboxCell runningCell = ViewBindings.findChildViewById(rootView, id);
      if (runningCell == null) {
        break missingId;
      }

      // Reached only after runningCell was found, so if both cells are absent the error names
      // runningCell, not walkingCell.
      id = R.id.walkingCell;
      MultipleSelectionCheckboxCell walkingCell = ViewBindings.findChildViewById(rootView, id);
      if (walkingCell == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException instead of the
      // missing-view error.
      return new FragmentActivityTypeLayoutBinding((LinearLayout) rootView, runningCell,
          walkingCell);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
