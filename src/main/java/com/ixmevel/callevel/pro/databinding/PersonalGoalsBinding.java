/*
 * Binds the personal-goals screen: a LinearLayout root with a tab indicator, a ViewPager2 and an
 * embedded upsell block wrapped in its own GoalsUpsellViewBinding. inflate builds personal_goals
 * and hands the root to bind. bind checks five children in order and throws on the first absent
 * one.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.viewpager2.widget.ViewPager2;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.HeaderCell;
import com.google.android.material.tabs.TabLayout;

public final class PersonalGoalsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final GoalsUpsellViewBinding goalsUpsellView;

  public final TabLayout indicator;

  public final ViewPager2 pager;

  private PersonalGoalsBinding(LinearLayout rootView, FrameLayout goalContent,
      HeaderCell goalInsightsHeader, GoalsUpsellViewBinding goalsUpsellView,
      TabLayout indicator, ViewPager2 pager) {
    this.rootView = rootView;
    this.goalsUpsellView = goalsUpsellView;
    this.indicator = indicator;
    this.pager = pager;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PersonalGoalsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so bind receives the inflated root; attaching happens only through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.personal_goals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PersonalGoalsBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.goal_content;
      FrameLayout goalContent = ViewBindings.findChildViewById(rootView, id);
      if (goalContent == null) {
        break missingId;
      }

      // These IDs are written in camelCase, unlike goal_content, so the R.id names must keep
      // exactly that spelling to match the layout.
      id = R.id.goalInsightsHeader;
      HeaderCell goalInsightsHeader = ViewBindings.findChildViewById(rootView, id);
      if (goalInsightsHeader == null) {
        break missingId;
      }

      id = R.id.goalsUpsellView;
      View goalsUpsellView = ViewBindings.findChildViewById(rootView, id);
      if (goalsUpsellView == null) {
        break missingId;
      }
      // The nested bind can throw by itself with an ID from inside the upsell view; it runs before
      // indicator and pager are searched, so a broken upsell block is reported even when those two
      // are also absent.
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

      // The root must be a LinearLayout; any other type fails this cast with a ClassCastException.
      return new PersonalGoalsBinding((LinearLayout) rootView, goalContent, goalInsightsHeader,
          binding_goalsUpsellView, indicator, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
