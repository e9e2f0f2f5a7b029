/*
 * Wraps a view that is itself an ActionCell with no children to find, so bind only checks, casts
 * and stores the given root.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.ui.ActionCell;

public final class GroupchallengeCreateCellBinding implements ViewBinding {
  @NonNull
  private final ActionCell rootView;

  @NonNull
  public final ActionCell challengeSingleLineCell;

  private GroupchallengeCreateCellBinding(@NonNull ActionCell rootView,
      @NonNull ActionCell challengeSingleLineCell) {
    this.rootView = rootView;
    this.challengeSingleLineCell = challengeSingleLineCell;
  }

  @Override
  @NonNull
  public ActionCell getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupchallengeCreateCellBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null root is rejected here with an exception
    // naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not an ActionCell; the field and getRoot() then
    // hold the same object.
    ActionCell challengeSingleLineCell = (ActionCell) rootView;

    return new GroupchallengeCreateCellBinding((ActionCell) rootView, challengeSingleLineCell);
  }
}
