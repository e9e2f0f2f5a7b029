/*
 * Binds a list item whose whole layout is a single ActionCell. The root and goalTypeItem are the
 * same view, so bind does only a null check and a cast.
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

public final class GoalTypeListItemBinding implements ViewBinding {
  @NonNull
  private final ActionCell rootView;

  @NonNull
  public final ActionCell goalTypeItem;

  private GoalTypeListItemBinding(@NonNull ActionCell rootView,
      @NonNull ActionCell goalTypeItem) {
    this.rootView = rootView;
    this.goalTypeItem = goalTypeItem;
  }

  @Override
  @NonNull
  public ActionCell getRoot() {
    return rootView;
  }

  @NonNull
  public static GoalTypeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.goal_type_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoalTypeListItemBinding bind(@NonNull View rootView) {
    // No id lookup would catch a null root, and casting null succeeds. This check is what stops a
    // null view from reaching the constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    ActionCell goalTypeItem = (ActionCell) rootView;

    return new GoalTypeListItemBinding((ActionCell) rootView, goalTypeItem);
  }
}
