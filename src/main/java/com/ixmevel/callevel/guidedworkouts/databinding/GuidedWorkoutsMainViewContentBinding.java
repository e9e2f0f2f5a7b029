/*
 * Wraps the inflated guided workouts main content layout and holds typed references to its child
 * views, so callers do not repeat id lookups. Callers either inflate the layout through one of the
 * two inflate methods or hand an existing view to bind. Both paths end in bind, which resolves
 * every child once in a fixed order. It then either builds the holder or throws a
 * NullPointerException naming the first id it could not find.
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
import androidx.viewpager2.widget.ViewPager2;

import com.ixmevel.callevel.guidedworkouts.R;
import com.google.android.material.tabs.TabLayout;

public final class GuidedWorkoutsMainViewContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GuidedWorkoutsActivePlansLayoutBinding gwActivePlansLayout;

  @NonNull
  public final ViewPager2 gwMainFeaturedPlans;

  @NonNull
  public final RecyclerView gwMainRecyclerview;

  @NonNull
  public final TabLayout gwMainViewpagerIndicator;

  private GuidedWorkoutsMainViewContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull GuidedWorkoutsActivePlansLayoutBinding gwActivePlansLayout,
      @NonNull ViewPager2 gwMainFeaturedPlans, @NonNull RecyclerView gwMainRecyclerview,
      @NonNull TabLayout gwMainViewpagerIndicator) {
    this.rootView = rootView;
    this.gwActivePlansLayout = gwActivePlansLayout;
    this.gwMainFeaturedPlans = gwMainFeaturedPlans;
    this.gwMainRecyclerview = gwMainRecyclerview;
    this.gwMainViewpagerIndicator = gwMainViewpagerIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsMainViewContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsMainViewContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the flag forced to false keeps the returned view as the layout root, which
    // bind needs. A given parent still supplies the layout params.
    View root = inflater.inflate(R.layout.guided_workouts_main_view_content, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsMainViewContentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still set.
    int id;
    missingId: {
      id = R.id.gw_active_plans_layout;
      View gwActivePlansLayout = ViewBindings.findChildViewById(rootView, id);
      if (gwActivePlansLayout == null) {
        break missingId;
      }
      // The found view is wrapped by its own binding before the remaining lookups run, so any
      // exception from that call surfaces before later ids are checked.
      GuidedWorkoutsActivePlansLayoutBinding binding_gwActivePlansLayout = GuidedWorkoutsActivePlansLayoutBinding.bind(gwActivePlansLayout);

      id = R.id.gw_main_featured_plans;
      ViewPager2 gwMainFeaturedPlans = ViewBindings.findChildViewById(rootView, id);
      if (gwMainFeaturedPlans == null) {
        break missingId;
      }

      id = R.id.gw_main_recyclerview;
      RecyclerView gwMainRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (gwMainRecyclerview == null) {
        break missingId;
      }

      id = R.id.gw_main_viewpager_indicator;
      TabLayout gwMainViewpagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (gwMainViewpagerIndicator == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new GuidedWorkoutsMainViewContentBinding((ConstraintLayout) rootView,
          binding_gwActivePlansLayout, gwMainFeaturedPlans, gwMainRecyclerview,
          gwMainViewpagerIndicator);
    }
    // For example, if only the featured-plans pager is absent, id still holds
    // R.id.gw_main_featured_plans at the break, so the message names that entry. Only the first
    // absent id in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
