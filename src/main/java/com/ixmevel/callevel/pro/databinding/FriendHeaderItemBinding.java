/*
 * Wraps R.layout.friend_header_item, whose root is itself a HeaderCell with no child views bound.
 * bind only checks for null and casts, so the binding is a typed handle on that root.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.HeaderCell;

public final class FriendHeaderItemBinding implements ViewBinding {
  @NonNull
  private final HeaderCell rootView;

  private FriendHeaderItemBinding(@NonNull HeaderCell rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public HeaderCell getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.friend_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendHeaderItemBinding bind(@NonNull View rootView) {
    // Unlike the other binds, there is no child lookup here, so the only failure apart from the
    // cast is a null root, which is reported with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view is not a HeaderCell.
    return new FriendHeaderItemBinding((HeaderCell) rootView);
  }
}
