/*
 * Ties together a scrolling screen whose NestedScrollView root holds a header block, a
 * RecyclerView, a session header block and a footer block. inflate builds the view tree and passes
 * its root to bind. bind finds each included block by ID and immediately binds it with that
 * block's own binding class, so the result gives nested, typed access to every part. A missing ID
 * at this level, or inside the footer or header block, throws a NullPointerException naming that
 * ID, and no binding is returned.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

@SuppressWarnings("all")
public final class ViewWorkoutListFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The three blocks are held as their own binding objects rather than as views; each block's root
   * view is reachable through its getRoot.
   */
  @NonNull
  public final ViewWorkoutFooterLayoutBinding footerLayout;

  @NonNull
  public final ViewWorkoutHeaderLayoutBinding headerLayout;

  @NonNull
  public final RecyclerView intervalRecyclerView;

  @NonNull
  public final ViewWorkoutSessionHeaderLayoutBinding workoutSessionHeaderLayout;

  private ViewWorkoutListFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull ViewWorkoutFooterLayoutBinding footerLayout,
      @NonNull ViewWorkoutHeaderLayoutBinding headerLayout,
      @NonNull RecyclerView intervalRecyclerView,
      @NonNull ViewWorkoutSessionHeaderLayoutBinding workoutSessionHeaderLayout) {
    this.rootView = rootView;
    this.footerLayout = footerLayout;
    this.headerLayout = headerLayout;
    this.intervalRecyclerView = intervalRecyclerView;
    this.workoutSessionHeaderLayout = workoutSessionHeaderLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWorkoutListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWorkoutListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the scroll view itself; attaching is
    // done below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_workout_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWorkoutListFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The footer is bound right after it is found, before the header is looked up, so a missing
      // view inside the footer is reported even when the header block is also absent.
      id = R.id.footerLayout;
      View footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }
      // The nested bind throws on its own missing children, naming their IDs; in that case the
      // outer id value is never used.
      ViewWorkoutFooterLayoutBinding binding_footerLayout = ViewWorkoutFooterLayoutBinding.bind(footerLayout);

      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      ViewWorkoutHeaderLayoutBinding binding_headerLayout = ViewWorkoutHeaderLayoutBinding.bind(headerLayout);

      id = R.id.intervalRecyclerView;
      // The RecyclerView is the only child here kept as a plain view rather than wrapped in a
      // binding.
      RecyclerView intervalRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (intervalRecyclerView == null) {
        break missingId;
      }

      id = R.id.workoutSessionHeaderLayout;
      View workoutSessionHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (workoutSessionHeaderLayout == null) {
        break missingId;
      }
      ViewWorkoutSessionHeaderLayoutBinding binding_workoutSessionHeaderLayout = ViewWorkoutSessionHeaderLayoutBinding.bind(workoutSessionHeaderLayout);

      // Needs a NestedScrollView root; any other root type throws ClassCastException here, after
      // all three nested binds have already run.
      return new ViewWorkoutListFragmentBinding((NestedScrollView) rootView, binding_footerLayout,
          binding_headerLayout, intervalRecyclerView, binding_workoutSessionHeaderLayout);
    }
    // Reached only when a block is missing at this level; errors thrown by the nested binds
    // propagate straight out without passing here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
