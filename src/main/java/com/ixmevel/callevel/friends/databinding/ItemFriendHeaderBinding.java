/*
 * Binds the friend header item, whose entire layout is a single HeaderCell, so the binding exposes
 * only that root and has no child fields. inflate creates the view and passes it to bind, which
 * rejects null and casts the view.
 */
package com.ixmevel.callevel.friends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.friends.R;
import com.ixmevel.callevel.ui.HeaderCell;

public final class ItemFriendHeaderBinding implements ViewBinding {
  @NonNull
  private final HeaderCell rootView;

  private ItemFriendHeaderBinding(@NonNull HeaderCell rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public HeaderCell getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFriendHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFriendHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterward keeps root as the new HeaderCell.
    // A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_friend_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFriendHeaderBinding bind(@NonNull View rootView) {
    // A null view fails here with a message naming the parameter, before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the view is not a HeaderCell.
    return new ItemFriendHeaderBinding((HeaderCell) rootView);
  }
}
