/*
 * Binds a layout made of a single ActionCell; the root is the cell itself, so bind only
 * null-checks and casts it, and getRoot and cellContact return the same object.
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

public final class CellDisplayContactBinding implements ViewBinding {
  @NonNull
  private final ActionCell rootView;

  @NonNull
  public final ActionCell cellContact;

  private CellDisplayContactBinding(@NonNull ActionCell rootView, @NonNull ActionCell cellContact) {
    this.rootView = rootView;
    this.cellContact = cellContact;
  }

  @Override
  @NonNull
  public ActionCell getRoot() {
    return rootView;
  }

  @NonNull
  public static CellDisplayContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_display_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellDisplayContactBinding bind(@NonNull View rootView) {
    // Fails at once with the argument's name when no view is passed.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be an ActionCell; any other type throws ClassCastException.
    ActionCell cellContact = (ActionCell) rootView;

    return new CellDisplayContactBinding((ActionCell) rootView, cellContact);
  }
}
