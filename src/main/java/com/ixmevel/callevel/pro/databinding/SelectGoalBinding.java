/*
 * Wraps the select_goal layout, whose top view is a RecyclerView, so the binding needs no child
 * lookups. inflate builds the layout and passes its root to bind, which casts it once;
 * goalsRecyclerView and getRoot refer to the same list.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;

public final class SelectGoalBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView goalsRecyclerView;

  private SelectGoalBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView goalsRecyclerView) {
    this.rootView = rootView;
    this.goalsRecyclerView = goalsRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectGoalBinding bind(@NonNull View rootView) {
    // Fails early with a NullPointerException labelled rootView when no view is passed.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root is the list itself; any other view type makes this cast throw
    // ClassCastException.
    RecyclerView goalsRecyclerView = (RecyclerView) rootView;

    return new SelectGoalBinding((RecyclerView) rootView, goalsRecyclerView);
  }
}
