/*
 * Binds the friend history activity item, whose whole layout is one TwoLineCell, so the binding
 * holds just that root and has no child fields. inflate builds the view and passes it to bind,
 * which rejects null and casts it.
 */
package com.ixmevel.callevel.friends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.friends.R;
import com.ixmevel.callevel.ui.other.TwoLineCell;

public final class ItemFriendHistoryActivityBinding implements ViewBinding {
  @NonNull
  private final TwoLineCell rootView;

  private ItemFriendHistoryActivityBinding(@NonNull TwoLineCell rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TwoLineCell getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFriendHistoryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFriendHistoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, and the view is added below instead, so bind receives the TwoLineCell
    // rather than parent. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.item_friend_history_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFriendHistoryActivityBinding bind(@NonNull View rootView) {
    // A null view fails here, naming the parameter, before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The view passed in must be a TwoLineCell, or this cast throws ClassCastException.
    return new ItemFriendHistoryActivityBinding((TwoLineCell) rootView);
  }
}
