/*
 * Wraps a layout whose root view is itself the contact checkbox cell, so bind has no children to
 * look up and both the root and cellContact refer to the same object.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.MultipleSelectionCheckboxCell;

public final class CellContactInfoBinding implements ViewBinding {
  @NonNull
  private final MultipleSelectionCheckboxCell rootView;

  @NonNull
  public final MultipleSelectionCheckboxCell cellContact;

  private CellContactInfoBinding(@NonNull MultipleSelectionCheckboxCell rootView,
      @NonNull MultipleSelectionCheckboxCell cellContact) {
    this.rootView = rootView;
    this.cellContact = cellContact;
  }

  @Override
  @NonNull
  public MultipleSelectionCheckboxCell getRoot() {
    return rootView;
  }

  @NonNull
  public static CellContactInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; it must be non-null when attachToParent is true,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.cell_contact_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellContactInfoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    MultipleSelectionCheckboxCell cellContact = (MultipleSelectionCheckboxCell) rootView;

    return new CellContactInfoBinding((MultipleSelectionCheckboxCell) rootView, cellContact);
  }
}
