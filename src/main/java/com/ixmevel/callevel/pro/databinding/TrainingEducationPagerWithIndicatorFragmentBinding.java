/*
 * Binds a layout with a RelativeLayout root that holds a build-plan button, a TabLayout indicator
 * and a ViewPager2. inflate inflates the layout without attaching it, adds it to parent only if
 * asked, and then calls bind. bind looks up the three children in a fixed order and either builds
 * the binding or throws, naming the first child that is absent. The binding only keeps the
 * references and does not connect the indicator to the pager.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.google.android.material.tabs.TabLayout;

public final class TrainingEducationPagerWithIndicatorFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PrimaryButton buttonBuildPlanCta;

  @NonNull
  public final TabLayout indicator;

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
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.training_education_pager_with_indicator_fragment, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, so parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrainingEducationPagerWithIndicatorFragmentBinding bind(@NonNull View rootView) {
    // id is set before each lookup. For example, if only pager is missing, id still equals
    // R.id.pager when control leaves the block, so the message names pager.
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

      // This cast throws ClassCastException if the inflated root is not a RelativeLayout.
      return new TrainingEducationPagerWithIndicatorFragmentBinding((RelativeLayout) rootView,
          buttonBuildPlanCta, indicator, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
