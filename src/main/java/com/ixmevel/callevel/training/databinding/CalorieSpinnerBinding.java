/*
 * Binds a layout whose root view is itself the ActionCell named intervalSizeCell. There is no
 * child lookup: bind only checks for null and casts. getRoot() and intervalSizeCell return the
 * same object.
 */
package com.ixmevel.callevel.training.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.ui.ActionCell;

public final class CalorieSpinnerBinding implements ViewBinding {
  @NonNull
  private final ActionCell rootView;

  @NonNull
  public final ActionCell intervalSizeCell;

  private CalorieSpinnerBinding(@NonNull ActionCell rootView,
      @NonNull ActionCell intervalSizeCell) {
    this.rootView = rootView;
    this.intervalSizeCell = intervalSizeCell;
  }

  @Override
  @NonNull
  public ActionCell getRoot() {
    return rootView;
  }

  @NonNull
  public static CalorieSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalorieSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, and attaches by hand below only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.calorie_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalorieSpinnerBinding bind(@NonNull View rootView) {
    // Explicit check, because casting null succeeds and would build a binding with null fields.
    // The message names the parameter rather than a resource ID.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A layout whose root is not an ActionCell fails here with a ClassCastException.
    ActionCell intervalSizeCell = (ActionCell) rootView;

    return new CalorieSpinnerBinding((ActionCell) rootView, intervalSizeCell);
  }
}
