/*
 * Wraps the activity_type_row layout, whose root is itself a SingleSelectionCheckmarkCell, so the
 * binding exposes that one view twice: as the root and as the item field. inflate inflates and
 * optionally attaches the layout, then defers to bind, which performs no child lookups.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.SingleSelectionCheckmarkCell;

public final class ActivityTypeRowBinding implements ViewBinding {
  @NonNull
  private final SingleSelectionCheckmarkCell rootView;

  @NonNull
  public final SingleSelectionCheckmarkCell item;

  private ActivityTypeRowBinding(@NonNull SingleSelectionCheckmarkCell rootView,
      @NonNull SingleSelectionCheckmarkCell item) {
    this.rootView = rootView;
    this.item = item;
  }

  @Override
  @NonNull
  public SingleSelectionCheckmarkCell getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTypeRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTypeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_type_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTypeRowBinding bind(@NonNull View rootView) {
    // A null root is rejected up front with an exception naming rootView, before the cast below
    // could let null through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and item are the same object; a root of any other type throws ClassCastException.
    SingleSelectionCheckmarkCell item = (SingleSelectionCheckmarkCell) rootView;

    return new ActivityTypeRowBinding((SingleSelectionCheckmarkCell) rootView, item);
  }
}
