/*
 * Wraps the active-plans layout so callers reach its recycler view and section title through typed
 * fields instead of repeated view lookups. Both inflate methods end in bind, which finds each
 * child once and then keeps those references for as long as the binding is held. If a child is
 * absent, bind throws with the missing view's resource name rather than returning a partly filled
 * object.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.BaseTextView;

/**
 * The constructor is private, so bind is the only way an instance is created, and every field is
 * set from a successful lookup.
 */
public final class GuidedWorkoutsActivePlansLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView gwActivePlanRecyclerview;

  @NonNull
  public final BaseTextView gwActivePlanSectionTitle;

  private GuidedWorkoutsActivePlansLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView gwActivePlanRecyclerview,
      @NonNull BaseTextView gwActivePlanSectionTitle) {
    this.rootView = rootView;
    this.gwActivePlanRecyclerview = gwActivePlanRecyclerview;
    this.gwActivePlanSectionTitle = gwActivePlanSectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsActivePlansLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsActivePlansLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the new root instead of the parent, while a parent,
    // if given, still supplies layout params. Attaching is then done by hand, which requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.guided_workouts_active_plans_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsActivePlansLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.gw_active_plan_recyclerview;
      RecyclerView gwActivePlanRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (gwActivePlanRecyclerview == null) {
        break missingId;
      }

      id = R.id.gw_active_plan_section_title;
      BaseTextView gwActivePlanSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (gwActivePlanSectionTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new GuidedWorkoutsActivePlansLayoutBinding((ConstraintLayout) rootView, gwActivePlanRecyclerview, gwActivePlanSectionTitle);
    }
    // This line is reached only through a break, so id still holds the lookup that failed. For
    // example, if the recycler view is found but the title is not, the message names
    // gw_active_plan_section_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
