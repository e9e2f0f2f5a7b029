/*
 * Binds shoe_progress_cell_layout, a LinearLayout root holding a single ProgressCell found by the
 * id progress_cell. The inflate overloads inflate the layout and fall through to bind. bind either
 * returns a binding with that child or throws with the resource name of the missing id.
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
import com.ixmevel.callevel.ui.progress.ProgressCell;

public final class ShoeProgressCellLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressCell progressCell;

  private ShoeProgressCellLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressCell progressCell) {
    this.rootView = rootView;
    this.progressCell = progressCell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoeProgressCellLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoeProgressCellLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that attaching happens only when attachToParent is true, and that
    // case needs a non-null parent.
    View root = inflater.inflate(R.layout.shoe_progress_cell_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoeProgressCellLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With one lookup the labeled block still gives the same failure path as the larger bindings:
    // a break leads straight to the exception.
    missingId: {
      id = R.id.progress_cell;
      ProgressCell progressCell = ViewBindings.findChildViewById(rootView, id);
      if (progressCell == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ShoeProgressCellLayoutBinding((LinearLayout) rootView, progressCell);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
