/*
 * Binds the workout list editing screen: a ConstraintLayout root with a header section, a footer
 * section, the interval RecyclerView, a save button and a NestedScrollView. inflate(inflater)
 * defers to the three-argument inflate with no parent, which inflates
 * R.layout.edit_workout_list_fragment and passes the root to bind. bind finds the footer and
 * header views and hands them to EditWorkoutFooterLayoutBinding.bind and
 * EditWorkoutHeaderLayoutBinding.bind. It then looks up the remaining views, and a missing view at
 * either level ends in a NullPointerException.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class EditWorkoutListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * These two nested bindings give access to the footer's and header's own cells.
   */
  @NonNull
  public final EditWorkoutFooterLayoutBinding footerLayout;

  @NonNull
  public final EditWorkoutHeaderLayoutBinding headerLayout;

  @NonNull
  public final RecyclerView intervalRecyclerView;

  /**
   * Resolved under this screen's root, separately from the saveButton in the interval editing
   * layout.
   */
  @NonNull
  public final PrimaryButton saveButton;

  @NonNull
  public final NestedScrollView scrollView;

  private EditWorkoutListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditWorkoutFooterLayoutBinding footerLayout,
      @NonNull EditWorkoutHeaderLayoutBinding headerLayout,
      @NonNull RecyclerView intervalRecyclerView, @NonNull PrimaryButton saveButton,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.footerLayout = footerLayout;
    this.headerLayout = headerLayout;
    this.intervalRecyclerView = intervalRecyclerView;
    this.saveButton = saveButton;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditWorkoutListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditWorkoutListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching is done below when requested and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.edit_workout_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditWorkoutListFragmentBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // Footer and header are each bound right after their view is found, before the plain child
    // lookups.
    missingId: {
      id = R.id.footerLayout;
      View footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }
      // If a child is missing inside the footer, EditWorkoutFooterLayoutBinding.bind throws an
      // exception naming that child, before this method checks headerLayout.
      EditWorkoutFooterLayoutBinding binding_footerLayout = EditWorkoutFooterLayoutBinding.bind(footerLayout);

      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      EditWorkoutHeaderLayoutBinding binding_headerLayout = EditWorkoutHeaderLayoutBinding.bind(headerLayout);

      id = R.id.intervalRecyclerView;
      RecyclerView intervalRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (intervalRecyclerView == null) {
        break missingId;
      }

      id = R.id.saveButton;
      PrimaryButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to hold. Any other root type fails with
      // ClassCastException.
      return new EditWorkoutListFragmentBinding((ConstraintLayout) rootView,
          binding_footerLayout, binding_headerLayout, intervalRecyclerView, saveButton, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
