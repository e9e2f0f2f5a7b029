/*
 * Wraps a layout whose root view is itself the only bound view, an ActionCell, so no child lookup
 * is needed and no id can be reported missing.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.ui.ActionCell;

public final class RunningGroupsCreateCellBinding implements ViewBinding {
  @NonNull
  private final ActionCell rootView;

  @NonNull
  public final ActionCell runningGroupSingleLineCell;

  private RunningGroupsCreateCellBinding(@NonNull ActionCell rootView,
      @NonNull ActionCell runningGroupSingleLineCell) {
    this.rootView = rootView;
    this.runningGroupSingleLineCell = runningGroupSingleLineCell;
  }

  @Override
  @NonNull
  public ActionCell getRoot() {
    return rootView;
  }

  @NonNull
  public static RunningGroupsCreateCellBinding bind(@NonNull View rootView) {
    // This explicit check gives a NullPointerException carrying the parameter name, since there is
    // no id lookup that could fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootView and runningGroupSingleLineCell end up as the same object. A view that is not an
    // ActionCell fails here with ClassCastException.
    ActionCell runningGroupSingleLineCell = (ActionCell) rootView;

    return new RunningGroupsCreateCellBinding((ActionCell) rootView, runningGroupSingleLineCell);
  }
}
