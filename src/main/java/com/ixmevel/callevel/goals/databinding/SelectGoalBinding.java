/*
 * Binds the select_goal layout, whose root view is itself a RecyclerView, so the root and
 * goalsRecyclerView are the same object. Callers either inflate through an inflate overload or
 * wrap an already inflated view with bind.
 */
package com.ixmevel.callevel.goals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.goals.R;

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
  public static SelectGoalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the parent only supplies layout params. The view is
    // added below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.select_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectGoalBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no child lookup: the root is cast, so bind throws ClassCastException if the view is
    // not a RecyclerView.
    RecyclerView goalsRecyclerView = (RecyclerView) rootView;

    return new SelectGoalBinding((RecyclerView) rootView, goalsRecyclerView);
  }
}
