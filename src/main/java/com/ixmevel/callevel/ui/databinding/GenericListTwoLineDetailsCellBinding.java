/*
 * Binds a layout whose root is a single ActionCell with no child lookups. inflate builds the view
 * and bind casts it, so the binding only gives typed access to that root.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.R;

public final class GenericListTwoLineDetailsCellBinding implements ViewBinding {
  @NonNull
  private final ActionCell rootView;

  private GenericListTwoLineDetailsCellBinding(@NonNull ActionCell rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ActionCell getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericListTwoLineDetailsCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericListTwoLineDetailsCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached with the parent's layout params. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.generic_list_two_line_details_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericListTwoLineDetailsCellBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view is not an ActionCell. No id check is made.
    ActionCell rootView_ = (ActionCell) rootView;

    return new GenericListTwoLineDetailsCellBinding(rootView_);
  }
}
