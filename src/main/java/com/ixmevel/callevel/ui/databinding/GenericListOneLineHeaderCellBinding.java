/*
 * Binds a layout whose root is a single HeaderCell with no child lookups. inflate builds the view
 * and bind casts it, so the binding only gives typed access to that root.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.ui.HeaderCell;
import com.ixmevel.callevel.ui.R;

public final class GenericListOneLineHeaderCellBinding implements ViewBinding {
  @NonNull
  private final HeaderCell rootView;

  private GenericListOneLineHeaderCellBinding(@NonNull HeaderCell rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public HeaderCell getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericListOneLineHeaderCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericListOneLineHeaderCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached with the parent's layout params. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.generic_list_one_line_header_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericListOneLineHeaderCellBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view is not a HeaderCell. No id check is made.
    HeaderCell rootView_ = (HeaderCell) rootView;

    return new GenericListOneLineHeaderCellBinding(rootView_);
  }
}
