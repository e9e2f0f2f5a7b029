/*
 * Binds the fragment_profile_stats layout to typed fields: a ConstraintLayout holding two
 * Spinners, a ComposeView, a Guideline, two background views, two BaseTextView labels, a
 * ViewPager2 and a TabLayout. The inflate methods create the tree and hand it to bind, which looks
 * up the ten required children by id in a fixed order. All ten reach the private constructor only
 * if each one was found. Otherwise bind throws a NullPointerException naming the first missing id.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.google.android.material.tabs.TabLayout;

public final class FragmentProfileStatsBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Spinner activitySpinner;

  @NonNull
  public final ComposeView datesSelector;

  @NonNull
  public final Guideline guideline1;

  /**
   * Bound as a plain View, so any view class under header_container_bg is accepted.
   */
  @NonNull
  public final View headerContainerBg;

  @NonNull
  public final BaseTextView lastLabel;

  @NonNull
  public final View statsContainerBg;

  @NonNull
  public final ViewPager2 statsViewpager;

  @NonNull
  public final BaseTextView thisLabel;

  @NonNull
  public final TabLayout viewpagerIndicator;

  @NonNull
  public final Spinner yearSpinner;

  /**
   * Private; bind is the only caller, so every field is set to a view that was found.
   */
  private FragmentProfileStatsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Spinner activitySpinner, @NonNull ComposeView datesSelector,
      @NonNull Guideline guideline1, @NonNull View headerContainerBg,
      @NonNull BaseTextView lastLabel, @NonNull View statsContainerBg,
      @NonNull ViewPager2 statsViewpager, @NonNull BaseTextView thisLabel,
      @NonNull TabLayout viewpagerIndicator, @NonNull Spinner yearSpinner) {
    this.rootView = rootView;
    this.activitySpinner = activitySpinner;
    this.datesSelector = datesSelector;
    this.guideline1 = guideline1;
    this.headerContainerBg = headerContainerBg;
    this.lastLabel = lastLabel;
    this.statsContainerBg = statsContainerBg;
    this.statsViewpager = statsViewpager;
    this.thisLabel = thisLabel;
    this.viewpagerIndicator = viewpagerIndicator;
    this.yearSpinner = yearSpinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and leaves the root detached.
   */
  @NonNull
  public static FragmentProfileStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; a true attachToParent attaches with addView below and so needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_profile_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileStatsBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    // Each null check breaks out of this labeled block, and id then names the view that was
    // missing.
    missingId: {
      id = R.id.activity_spinner;
      Spinner activitySpinner = ViewBindings.findChildViewById(rootView, id);
      if (activitySpinner == null) {
        break missingId;
      }

      id = R.id.dates_selector;
      ComposeView datesSelector = ViewBindings.findChildViewById(rootView, id);
      if (datesSelector == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.header_container_bg;
      View headerContainerBg = ViewBindings.findChildViewById(rootView, id);
      if (headerContainerBg == null) {
        break missingId;
      }

      id = R.id.last_label;
      BaseTextView lastLabel = ViewBindings.findChildViewById(rootView, id);
      if (lastLabel == null) {
        break missingId;
      }

      id = R.id.stats_container_bg;
      // Also a plain View lookup, so only its presence is checked, not its class.
      View statsContainerBg = ViewBindings.findChildViewById(rootView, id);
      if (statsContainerBg == null) {
        break missingId;
      }

      id = R.id.stats_viewpager;
      ViewPager2 statsViewpager = ViewBindings.findChildViewById(rootView, id);
      if (statsViewpager == null) {
        break missingId;
      }

      id = R.id.this_label;
      BaseTextView thisLabel = ViewBindings.findChildViewById(rootView, id);
      if (thisLabel == null) {
        break missingId;
      }

      id = R.id.viewpager_indicator;
      // TabLayout comes from the Material Components library; a view of another class under
      // viewpager_indicator throws ClassCastException at this assignment.
      TabLayout viewpagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerIndicator == null) {
        break missingId;
      }

      id = R.id.year_spinner;
      Spinner yearSpinner = ViewBindings.findChildViewById(rootView, id);
      if (yearSpinner == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all ten lookups succeed.
      return new FragmentProfileStatsBinding((ConstraintLayout) rootView, activitySpinner,
          datesSelector, guideline1, headerContainerBg, lastLabel, statsContainerBg, statsViewpager,
          thisLabel, viewpagerIndicator, yearSpinner);
    }
    // For example, with every view present except year_spinner, id is R.id.year_spinner and the
    // message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
