/*
 * Wraps the root LinearLayout of the active shoe cell layout and its single ProgressCell child, so
 * callers reach that child through a typed field instead of a lookup. Either inflate overload
 * creates the view tree and hands it to bind. bind resolves the child once and builds the
 * instance, and it can also be called directly on a tree inflated elsewhere.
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

public final class ActiveShoeCellLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressCell activeShoeCellUpdate;

  private ActiveShoeCellLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressCell activeShoeCellUpdate) {
    this.rootView = rootView;
    this.activeShoeCellUpdate = activeShoeCellUpdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiveShoeCellLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActiveShoeCellLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so the parent only supplies layout parameters; attaching
    // is done by hand below when asked.
    View root = inflater.inflate(R.layout.active_shoe_cell_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActiveShoeCellLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.activeShoeCellUpdate;
      ProgressCell activeShoeCellUpdate = ViewBindings.findChildViewById(rootView, id);
      if (activeShoeCellUpdate == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the given root is not a LinearLayout.
      return new ActiveShoeCellLayoutBinding((LinearLayout) rootView, activeShoeCellUpdate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
