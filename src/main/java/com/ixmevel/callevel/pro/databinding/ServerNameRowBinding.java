/*
 * Binds the server_name_row layout, whose root is itself a SingleLineCell with no child views to
 * look up, so the binding just wraps and returns that root.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.component.SingleLineCell;

public final class ServerNameRowBinding implements ViewBinding {
  @NonNull
  private final SingleLineCell rootView;

  private ServerNameRowBinding(@NonNull SingleLineCell rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SingleLineCell getRoot() {
    return rootView;
  }

  @NonNull
  public static ServerNameRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServerNameRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.server_name_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServerNameRowBinding bind(@NonNull View rootView) {
    // With no child lookups, validation is only this null check plus the cast below, which throws
    // ClassCastException if the view is not a SingleLineCell.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ServerNameRowBinding((SingleLineCell) rootView);
  }
}
