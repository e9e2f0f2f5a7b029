/*
 * Wraps a layout whose root is itself an ActionCell and gives typed access to it; inflate builds
 * R.layout.calorie_spinner and passes the root to bind.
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

public final class CalorieSpinnerBinding implements ViewBinding {
  @NonNull
  private final ActionCell rootView;

  @NonNull
  public final ActionCell intervalSizeCell;

  private CalorieSpinnerBinding(@NonNull ActionCell rootView, @NonNull ActionCell intervalSizeCell) {
    this.rootView = rootView;
    this.intervalSizeCell = intervalSizeCell;
  }

  @Override
  @NonNull
  public ActionCell getRoot() {
    return rootView;
  }

  @NonNull
  public static CalorieSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.calorie_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalorieSpinnerBinding bind(@NonNull View rootView) {
    // There are no child lookups to fail, so without this check a null root would cast without
    // error and produce a binding holding nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootView and intervalSizeCell are the same object, and a root that is not an ActionCell
    // throws ClassCastException here.
    return new CalorieSpinnerBinding((ActionCell) rootView, (ActionCell) rootView);
  }
}
