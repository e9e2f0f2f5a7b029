/*
 * A view binding that inflates personal_goals and resolves five required children by id. One of
 * them is an included layout, which it binds through its own GoalsUpsellViewBinding. bind checks
 * the ids in field order and stops at the first one missing, throwing with that id's resource
 * name. A binding is returned only when every lookup found its view. Only the three-argument
 * inflate is offered here.
 */
package com.ixmevel.callevel.goals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixmevel.callevel.goals.R;
import com.ixmevel.callevel.pro.databinding.GoalsUpsellViewBinding;
import com.ixmevel.callevel.ui.HeaderCell;

/**
 * Binding for the personal_goals layout of the goals module: the goals pager (a ViewPager2) with
 * its tab indicator, the insight container and the nested upsell view.
 */
public final class PersonalGoalsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout goalContent;

  @NonNull
  public final HeaderCell goalInsightsHeader;

  @NonNull
  public final GoalsUpsellViewBinding goalsUpsellView;

  @NonNull
  public final TabLayout indicator;

  @NonNull
  public final ViewPager2 pager;

  private PersonalGoalsBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout goalContent,
      @NonNull HeaderCell goalInsightsHeader, @NonNull GoalsUpsellViewBinding goalsUpsellView,
      @NonNull TabLayout indicator, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.goalContent = goalContent;
    this.goalInsightsHeader = goalInsightsHeader;
    this.goalsUpsellView = goalsUpsellView;
    this.indicator = indicator;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalGoalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand, so that bind gets the layout's own root rather than
    // the parent.
    View root = inflater.inflate(R.layout.personal_goals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalGoalsBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block: a missing view breaks out while id still holds that view's id, so the code
    // after the block reports exactly which lookup failed.
    missingId: {
      id = R.id.goal_content;
      FrameLayout goalContent = ViewBindings.findChildViewById(rootView, id);
      if (goalContent == null) {
        break missingId;
      }

      id = R.id.goalInsightsHeader;
      HeaderCell goalInsightsHeader = ViewBindings.findChildViewById(rootView, id);
      if (goalInsightsHeader == null) {
        break missingId;
      }

      id = R.id.goalsUpsellView;
      // Looked up as a plain View because it is the root of an included layout; its own binding is
      // built from it next.
      View goalsUpsellView = ViewBindings.findChildViewById(rootView, id);
      if (goalsUpsellView == null) {
        break missingId;
      }
      // The nested bind resolves the included layout's children. An exception it throws propagates
      // as is, instead of the missing-id message below.
      GoalsUpsellViewBinding binding_goalsUpsellView = GoalsUpsellViewBinding.bind(goalsUpsellView);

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

      // The cast requires the layout's root to be a LinearLayout.
      return new PersonalGoalsBinding((LinearLayout) rootView, goalContent, goalInsightsHeader,
          binding_goalsUpsellView, indicator, pager);
    }
    // Converts the failing int id into its resource name, so the message names the view and not
    // just a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
