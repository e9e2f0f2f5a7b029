/*
 * A view binding that inflates fragment_goals_me_tab_cell and looks up its four required children
 * by id, exposing them as public fields. Both inflate overloads end in bind, which either returns
 * a binding with every child found or throws with the name of the first id it could not find.
 */
package com.ixmevel.callevel.goals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixmevel.callevel.goals.R;
import com.ixmevel.callevel.ui.empty.EmptyStateCard;
import com.ixmevel.callevel.ui.header.NavigationSectionHeader;

/**
 * Binding for fragment_goals_me_tab_cell: the goals header of the Me tab, the empty-state card and
 * the goal pager with its tabs.
 */
public final class FragmentGoalsMeTabCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyStateCard goalInfoCell;

  @NonNull
  public final ViewPager2 goalsPager;

  @NonNull
  public final TabLayout goalsTabLayout;

  @NonNull
  public final NavigationSectionHeader meTabGoalHeader;

  /**
   * The constructor is private, so bind is the only way to create a binding, and only after each
   * child lookup succeeded.
   */
  private FragmentGoalsMeTabCellBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyStateCard goalInfoCell, @NonNull ViewPager2 goalsPager,
      @NonNull TabLayout goalsTabLayout, @NonNull NavigationSectionHeader meTabGoalHeader) {
    this.rootView = rootView;
    this.goalInfoCell = goalInfoCell;
    this.goalsPager = goalsPager;
    this.goalsTabLayout = goalsTabLayout;
    this.meTabGoalHeader = meTabGoalHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoalsMeTabCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and nothing attached, so the caller must add the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoalsMeTabCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below instead of being passed to inflate. Passing true
    // would make inflate return the parent, while bind needs the layout's own LinearLayout root.
    View root = inflater.inflate(R.layout.fragment_goals_me_tab_cell, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoalsMeTabCellBinding bind(@NonNull View rootView) {
    // The first missing child breaks out to the error below, with its id in "id".
    int id;
    missingId: {
      id = R.id.goalInfoCell;
      EmptyStateCard goalInfoCell = ViewBindings.findChildViewById(rootView, id);
      if (goalInfoCell == null) {
        break missingId;
      }

      id = R.id.goalsPager;
      ViewPager2 goalsPager = ViewBindings.findChildViewById(rootView, id);
      if (goalsPager == null) {
        break missingId;
      }

      id = R.id.goalsTabLayout;
      TabLayout goalsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (goalsTabLayout == null) {
        break missingId;
      }

      id = R.id.meTabGoalHeader;
      NavigationSectionHeader meTabGoalHeader = ViewBindings.findChildViewById(rootView, id);
      if (meTabGoalHeader == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentGoalsMeTabCellBinding((LinearLayout) rootView, goalInfoCell, goalsPager,
          goalsTabLayout, meTabGoalHeader);
    }
    // Turns the int id into its full resource name for the message, in the form package:id/entry,
    // for example ending in id/goalsPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
