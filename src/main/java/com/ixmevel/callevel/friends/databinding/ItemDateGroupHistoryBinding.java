/*
 * Binds the date group history list item, whose layout root is itself a HeaderCell, so no child
 * lookup is needed. bind casts the given view and stores it twice, as the root and as
 * dateGroupHistoryListItemLayout. Both fields therefore reference the same object.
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

public final class ItemDateGroupHistoryBinding implements ViewBinding {
  @NonNull
  private final HeaderCell rootView;

  @NonNull
  public final HeaderCell dateGroupHistoryListItemLayout;

  private ItemDateGroupHistoryBinding(@NonNull HeaderCell rootView,
      @NonNull HeaderCell dateGroupHistoryListItemLayout) {
    this.rootView = rootView;
    this.dateGroupHistoryListItemLayout = dateGroupHistoryListItemLayout;
  }

  @Override
  @NonNull
  public HeaderCell getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDateGroupHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDateGroupHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here and the view is added below instead, so root stays the new HeaderCell.
    // A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_date_group_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDateGroupHistoryBinding bind(@NonNull View rootView) {
    // A null view fails here with a message naming the parameter, before any cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The view passed to bind must be a HeaderCell; otherwise this cast throws ClassCastException.
    HeaderCell dateGroupHistoryListItemLayout = (HeaderCell) rootView;

    return new ItemDateGroupHistoryBinding((HeaderCell) rootView, dateGroupHistoryListItemLayout);
  }
}
