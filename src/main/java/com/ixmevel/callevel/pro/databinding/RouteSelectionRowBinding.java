/*
 * Binds the route_selection_row layout, whose root view is itself the only bound view, an
 * ActionCell, so bind performs no child lookups at all.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;

public final class RouteSelectionRowBinding implements ViewBinding {
  @NonNull
  private final ActionCell rootView;

  @NonNull
  public final ActionCell item;

  private RouteSelectionRowBinding(@NonNull ActionCell rootView, @NonNull ActionCell item) {
    this.rootView = rootView;
    this.item = item;
  }

  @Override
  @NonNull
  public ActionCell getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteSelectionRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteSelectionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.route_selection_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteSelectionRowBinding bind(@NonNull View rootView) {
    // Turns a null argument into a NullPointerException with the message rootView, before the cast
    // below runs.
    if (rootView == null) {
        throw new NullPointerException("rootView");
    }
    
    // item and rootView refer to the same object. A root that is not an ActionCell throws
    // ClassCastException here.
    ActionCell item = (ActionCell) rootView;

    return new RouteSelectionRowBinding((ActionCell) rootView, item);
  }
}
