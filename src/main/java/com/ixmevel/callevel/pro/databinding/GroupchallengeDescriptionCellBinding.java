/*
 * Wraps a layout whose root is an ActionCell, with no child lookups. inflate creates the layout
 * and hands its root to bind, which casts it and exposes it both as getRoot() and as
 * descriptionHeader.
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

public final class GroupchallengeDescriptionCellBinding implements ViewBinding {
  @NonNull
  private final ActionCell rootView;

  @NonNull
  public final ActionCell descriptionHeader;

  private GroupchallengeDescriptionCellBinding(@NonNull ActionCell rootView,
      @NonNull ActionCell descriptionHeader) {
    this.rootView = rootView;
    this.descriptionHeader = descriptionHeader;
  }

  @Override
  @NonNull
  public ActionCell getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupchallengeDescriptionCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the ActionCell root; attaching here would return parent
    // instead, and bind would cast that.
    View root = inflater.inflate(R.layout.groupchallenge_description_cell, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupchallengeDescriptionCellBinding bind(@NonNull View rootView) {
    // Explicit check because the @NonNull annotation does not stop a null argument at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type causes a ClassCastException; no separate child is searched.
    ActionCell descriptionHeader = (ActionCell) rootView;

    return new GroupchallengeDescriptionCellBinding((ActionCell) rootView, descriptionHeader);
  }
}
