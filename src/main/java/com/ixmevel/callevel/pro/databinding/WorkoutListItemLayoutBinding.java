/*
 * Wraps a layout made of a single view whose root is itself an ActionCell, so getRoot and the item
 * field return the same object. The one-argument inflate passes no parent and does not attach.
 * bind does no child lookups; it only rejects null and casts.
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

public final class WorkoutListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ActionCell rootView;

  @NonNull
  public final ActionCell item;

  private WorkoutListItemLayoutBinding(@NonNull ActionCell rootView, @NonNull ActionCell item) {
    this.rootView = rootView;
    this.item = item;
  }

  @Override
  @NonNull
  public ActionCell getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkoutListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkoutListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.workout_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkoutListItemLayoutBinding bind(@NonNull View rootView) {
    // rootView is annotated non-null, but a null is still rejected explicitly, with the parameter
    // name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the item, so a root that is not an ActionCell fails here with a
    // ClassCastException.
    ActionCell item = (ActionCell) rootView;

    return new WorkoutListItemLayoutBinding((ActionCell) rootView, item);
  }
}
