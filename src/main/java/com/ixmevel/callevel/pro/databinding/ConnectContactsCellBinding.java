/*
 * Binds a layout that consists only of an ActionCell root, so bind does no child lookups: it only
 * rejects null and casts. inflate creates the cell detached and adds it to parent only when
 * attachToParent is true.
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


public final class ConnectContactsCellBinding implements ViewBinding {
  @NonNull
  private final ActionCell rootView;

  private ConnectContactsCellBinding(@NonNull ActionCell rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ActionCell getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectContactsCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectContactsCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false and is added to only under the flag below.
    View root = inflater.inflate(R.layout.connect_contacts_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectContactsCellBinding bind(@NonNull View rootView) {
    // With no child lookups to fail first, this explicit check is what stops a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root view is not an ActionCell.
    return new ConnectContactsCellBinding((ActionCell) rootView);
  }
}
