/*
 * Holds the views of the main audio coaching screen: a list, a view pager with its circle
 * indicator, and three included layouts (active plans, error and skeleton), each wrapped by its
 * own binding. inflate inflates the layout detached and hands the root to bind, which resolves six
 * ids in order. Each included layout is bound the moment it is found, so a missing child inside it
 * stops the whole bind with that child's id. The root must be a LinearLayout.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixmevel.callevel.component.RKCirclePageIndicator;
import com.ixmevel.callevel.pro.R;

public final class AudioCoachingMainViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AudioCoachingActivePlansLayoutBinding acActivePlansLayout;

  @NonNull
  public final AudioCoachingErrorLoadingFailsBinding acMainErrorView;

  @NonNull
  public final RecyclerView acMainRecyclerview;

  @NonNull
  public final AudioCoachingSkeletonViewBinding acMainSkeletonView;

  @NonNull
  public final ViewPager acMainViewpager;

  @NonNull
  public final RKCirclePageIndicator acMainViewpagerIndicator;

  private AudioCoachingMainViewBinding(@NonNull LinearLayout rootView,
      @NonNull AudioCoachingActivePlansLayoutBinding acActivePlansLayout,
      @NonNull AudioCoachingErrorLoadingFailsBinding acMainErrorView,
      @NonNull RecyclerView acMainRecyclerview,
      @NonNull AudioCoachingSkeletonViewBinding acMainSkeletonView,
      @NonNull ViewPager acMainViewpager,
      @NonNull RKCirclePageIndicator acMainViewpagerIndicator) {
    this.rootView = rootView;
    this.acActivePlansLayout = acActivePlansLayout;
    this.acMainErrorView = acMainErrorView;
    this.acMainRecyclerview = acMainRecyclerview;
    this.acMainSkeletonView = acMainSkeletonView;
    this.acMainViewpager = acMainViewpager;
    this.acMainViewpagerIndicator = acMainViewpagerIndicator;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioCoachingMainViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root rather than the parent, while a given parent
    // still shapes the layout params. Attaching happens below only when asked, and then parent
    // must not be null.
    View root = inflater.inflate(R.layout.audio_coaching_main_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioCoachingMainViewBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup id takes the next resource id, so a break carries out exactly the id that
    // was not found.
    missingId: {
      id = R.id.ac_active_plans_layout;
      View acActivePlansLayout = rootView.findViewById(id);
      if (acActivePlansLayout == null) {
        break missingId;
      }
      // The nested bind checks ac_active_plan_recyclerview and then ac_active_plan_section_title;
      // if either is absent it throws with that id, not with ac_active_plans_layout.
      AudioCoachingActivePlansLayoutBinding binding_acActivePlansLayout = AudioCoachingActivePlansLayoutBinding.bind(acActivePlansLayout);

      id = R.id.ac_main_error_view;
      View acMainErrorView = rootView.findViewById(id);
      if (acMainErrorView == null) {
        break missingId;
      }
      AudioCoachingErrorLoadingFailsBinding binding_acMainErrorView = AudioCoachingErrorLoadingFailsBinding.bind(acMainErrorView);

      id = R.id.ac_main_recyclerview;
      RecyclerView acMainRecyclerview = rootView.findViewById(id);
      if (acMainRecyclerview == null) {
        break missingId;
      }

      id = R.id.ac_main_skeleton_view;
      View acMainSkeletonView = rootView.findViewById(id);
      if (acMainSkeletonView == null) {
        break missingId;
      }
      // The skeleton layout is bound through its own class before the pager and indicator are
      // looked up, so a failure there stops the bind earlier.
      AudioCoachingSkeletonViewBinding binding_acMainSkeletonView = AudioCoachingSkeletonViewBinding.bind(acMainSkeletonView);

      id = R.id.ac_main_viewpager;
      ViewPager acMainViewpager = rootView.findViewById(id);
      if (acMainViewpager == null) {
        break missingId;
      }

      id = R.id.ac_main_viewpager_indicator;
      RKCirclePageIndicator acMainViewpagerIndicator = rootView.findViewById(id);
      if (acMainViewpagerIndicator == null) {
        break missingId;
      }

      return new AudioCoachingMainViewBinding((LinearLayout) rootView,
          binding_acActivePlansLayout, binding_acMainErrorView, acMainRecyclerview,
          binding_acMainSkeletonView, acMainViewpager, acMainViewpagerIndicator);
    }
    // Example: with every view present except ac_main_viewpager_indicator, five checks pass and
    // the exception message ends in <package>:id/ac_main_viewpager_indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
