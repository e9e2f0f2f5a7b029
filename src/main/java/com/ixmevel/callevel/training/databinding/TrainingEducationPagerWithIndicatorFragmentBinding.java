/*
 * Wraps the training_education_pager_with_indicator_fragment layout in a binding: a RelativeLayout
 * root holding a ViewPager2, a TabLayout and a PrimaryButton. Both inflate overloads build the
 * view tree and then call bind, so every path runs the same missing-view check. bind returns a
 * binding only when all three children are found.
 */
package com.ixmevel.callevel.training.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.google.android.material.tabs.TabLayout;


public final class TrainingEducationPagerWithIndicatorFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PrimaryButton buttonBuildPlanCta;

  @NonNull
  public final TabLayout indicator;

  /**
   * The binding only holds the pager and indicator. Nothing here connects the TabLayout to the
   * ViewPager2, so callers must link them.
   */
  @NonNull
  public final ViewPager2 pager;

  private TrainingEducationPagerWithIndicatorFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull PrimaryButton buttonBuildPlanCta, @NonNull TabLayout indicator,
      @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.buttonBuildPlanCta = buttonBuildPlanCta;
    this.indicator = indicator;
    this.pager = pager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrainingEducationPagerWithIndicatorFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). The result is detached, and its root gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrainingEducationPagerWithIndicatorFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.training_education_pager_with_indicator_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrainingEducationPagerWithIndicatorFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the failure path can name it. The order is button,
    // then indicator, then pager, so the first absent view in that order is reported.
    int id;
    missingId: {
      id = R.id.button_build_plan_cta;
      PrimaryButton buttonBuildPlanCta = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuildPlanCta == null) {
        break missingId;
      }

      id = R.id.indicator;
      TabLayout indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      return new TrainingEducationPagerWithIndicatorFragmentBinding((RelativeLayout) rootView,
          buttonBuildPlanCta, indicator, pager);
    }
    // getResourceName turns the remembered id into its package:id/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
