/*
 * Wraps the auto_complete_list_item layout, whose root is a SingleSelectionCheckmarkCell exposed
 * both as the root and as the cell field. Both inflate overloads end in bind, which only checks
 * and casts the root because the layout has no child views to find.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.SingleSelectionCheckmarkCell;

public final class AutoCompleteListItemBinding implements ViewBinding {
  @NonNull
  private final SingleSelectionCheckmarkCell rootView;

  @NonNull
  public final SingleSelectionCheckmarkCell cell;

  private AutoCompleteListItemBinding(@NonNull SingleSelectionCheckmarkCell rootView,
      @NonNull SingleSelectionCheckmarkCell cell) {
    this.rootView = rootView;
    this.cell = cell;
  }

  @Override
  @NonNull
  public SingleSelectionCheckmarkCell getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoCompleteListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoCompleteListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params; the view is attached to it only when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.auto_complete_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoCompleteListItemBinding bind(@NonNull View rootView) {
    // A null root fails here with an exception naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException.
    SingleSelectionCheckmarkCell cell = (SingleSelectionCheckmarkCell) rootView;

    return new AutoCompleteListItemBinding((SingleSelectionCheckmarkCell) rootView, cell);
  }
}
