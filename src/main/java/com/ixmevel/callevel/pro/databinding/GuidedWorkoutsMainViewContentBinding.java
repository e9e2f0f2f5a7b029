/*
 * Binds the main content layout: a nested active-plans binding, a ViewPager of featured plans, a
 * RecyclerView and a page indicator. There is no inflate method, so it is built through bind on a
 * root found elsewhere, as GuidedWorkoutsMainViewBinding does for gw_main_view_content. bind
 * checks the four children in order and throws a NullPointerException naming the first missing id.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ixmevel.callevel.component.RKCirclePageIndicator;
import com.ixmevel.callevel.pro.R;

public final class GuidedWorkoutsMainViewContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding, so the active-plans children are reached through it rather than as fields of
   * this class.
   */
  @NonNull
  public final GuidedWorkoutsActivePlansLayoutBinding gwActivePlansLayout;

  @NonNull
  public final ViewPager gwMainFeaturedPlans;

  @NonNull
  public final RecyclerView gwMainRecyclerview;

  /**
   * The indicator and the pager are independent fields; this class does not connect one to the
   * other.
   */
  @NonNull
  public final RKCirclePageIndicator gwMainViewpagerIndicator;

  private GuidedWorkoutsMainViewContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull GuidedWorkoutsActivePlansLayoutBinding gwActivePlansLayout,
      @NonNull ViewPager gwMainFeaturedPlans, @NonNull RecyclerView gwMainRecyclerview,
      @NonNull RKCirclePageIndicator gwMainViewpagerIndicator) {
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

  /**
   * The nested bind runs first, so its failures come before any check here. For example, if
   * gw_active_plans_layout exists but lacks one of its own required children, the exception comes
   * from GuidedWorkoutsActivePlansLayoutBinding.bind and the pager is never looked up.
   */
  @NonNull
  public static GuidedWorkoutsMainViewContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.gw_active_plans_layout;
      View gwActivePlansLayout = ViewBindings.findChildViewById(rootView, id);
      if (gwActivePlansLayout == null) {
        break missingId;
      }
      GuidedWorkoutsActivePlansLayoutBinding binding_gwActivePlansLayout = GuidedWorkoutsActivePlansLayoutBinding.bind(gwActivePlansLayout);

      id = R.id.gw_main_featured_plans;
      // Being generic, this lookup throws a ClassCastException if a view with this id is not a
      // ViewPager.
      ViewPager gwMainFeaturedPlans = ViewBindings.findChildViewById(rootView, id);
      if (gwMainFeaturedPlans == null) {
        break missingId;
      }

      id = R.id.gw_main_recyclerview;
      RecyclerView gwMainRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (gwMainRecyclerview == null) {
        break missingId;
      }

      id = R.id.gw_main_viewpager_indicator;
      RKCirclePageIndicator gwMainViewpagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (gwMainViewpagerIndicator == null) {
        break missingId;
      }

      // Reached only after all four checks pass; a root that is not a ConstraintLayout throws a
      // ClassCastException here.
      return new GuidedWorkoutsMainViewContentBinding((ConstraintLayout) rootView,
          binding_gwActivePlansLayout, gwMainFeaturedPlans, gwMainRecyclerview,
          gwMainViewpagerIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
