/*
 * Wraps a row layout whose root is an ActionCell, exposed both through getRoot and as item; the
 * two are the same object. The inflate overloads hand the inflated view to bind, which checks it
 * for null and casts it, with no child lookups.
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

public final class RouteDetailsActivityRowBinding implements ViewBinding {
  @NonNull
  private final ActionCell rootView;

  @NonNull
  public final ActionCell item;

  private RouteDetailsActivityRowBinding(@NonNull ActionCell rootView, @NonNull ActionCell item) {
    this.rootView = rootView;
    this.item = item;
  }

  @Override
  @NonNull
  public ActionCell getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteDetailsActivityRowBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload gives no parent, so the row has no container layout params until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteDetailsActivityRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below does when asked, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.route_details_activity_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteDetailsActivityRowBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ActionCell throws ClassCastException here.
    ActionCell actionCell = (ActionCell) rootView;

    return new RouteDetailsActivityRowBinding((ActionCell) rootView, actionCell);
  }
}
