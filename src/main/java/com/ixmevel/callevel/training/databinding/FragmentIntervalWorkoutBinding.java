/*
 * Wraps the interval workout layout in typed fields: a NestedScrollView root holding two
 * ActionCells, a divider, a RecyclerView and a LinearLayout. Callers either call inflate, which
 * builds the view tree and passes it to bind, or call bind on a tree inflated elsewhere. bind
 * looks up each child by id and stops at the first one missing, so once an instance exists every
 * field is non-null.
 */
package com.ixmevel.callevel.training.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.ui.ActionCell;

/** The type Fragment interval workout binding. */
public final class FragmentIntervalWorkoutBinding implements ViewBinding {
  @NonNull private final NestedScrollView rootView;

  @NonNull public final ActionCell createNewWorkout;

  @NonNull public final View divider;

  @NonNull public final ActionCell noneWorkout;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final LinearLayout surplusLayout;

  /**
   * Private, so instances only come from bind, and only after every lookup in it has succeeded.
   */
  private FragmentIntervalWorkoutBinding(
      @NonNull NestedScrollView rootView,
      @NonNull ActionCell createNewWorkout,
      @NonNull View divider,
      @NonNull ActionCell noneWorkout,
      @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout surplusLayout) {
    this.rootView = rootView;
    this.createNewWorkout = createNewWorkout;
    this.divider = divider;
    this.noneWorkout = noneWorkout;
    this.recyclerView = recyclerView;
    this.surplusLayout = surplusLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflate fragment interval workout binding.
   *
   * @param inflater the inflater
   * @return the fragment interval workout binding
   */
  @NonNull
  public static FragmentIntervalWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate fragment interval workout binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   * @return the fragment interval workout binding
   */
  @NonNull
  public static FragmentIntervalWorkoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so layout params are generated from it, but attachToRoot is always
    // false here. Attaching is done by the explicit addView below, so bind runs on the inflated
    // root either way, and parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_interval_workout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind fragment interval workout binding.
   *
   * @param rootView the root view
   * @return the fragment interval workout binding
   */
  @NonNull
  public static FragmentIntervalWorkoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed, which the exception message then names.
    int id;
    missingId:
    {
      id = R.id.createNewWorkout;
      ActionCell createNewWorkout = ViewBindings.findChildViewById(rootView, id);
      if (createNewWorkout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.noneWorkout;
      ActionCell noneWorkout = ViewBindings.findChildViewById(rootView, id);
      if (noneWorkout == null) {
        break missingId;
      }

      // Lookups run in a fixed order, createNewWorkout first and surplus_layout last. If several
      // views are missing, only the first one checked is reported.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.surplus_layout;
      LinearLayout surplusLayout = ViewBindings.findChildViewById(rootView, id);
      if (surplusLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a NestedScrollView; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new FragmentIntervalWorkoutBinding(
          (NestedScrollView) rootView,
          createNewWorkout,
          divider,
          noneWorkout,
          recyclerView,
          surplusLayout);
    }
    // Reached only through a break; getResourceName turns the numeric id into its package:id/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
