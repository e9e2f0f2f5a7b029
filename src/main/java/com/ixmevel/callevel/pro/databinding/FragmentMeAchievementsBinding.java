/*
 * Binds the fragment_me_achievements layout to typed fields: a ConstraintLayout holding a section
 * header, a RecyclerView, an EmptyStateCard and a separator view. The inflate methods build the
 * tree and pass it to bind. bind checks each required child by id and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.empty.EmptyStateCard;
import com.ixmevel.callevel.ui.header.NavigationSectionHeader;

public final class FragmentMeAchievementsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NavigationSectionHeader achievementsHeader;

  @NonNull
  public final RecyclerView achievementsList;

  @NonNull
  public final EmptyStateCard firstAchievementCalloutCell;

  /**
   * Refers to the root view itself, so getRoot and this field return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout prRootView;

  @NonNull
  public final View topSeparatorView;

  private FragmentMeAchievementsBinding(@NonNull ConstraintLayout rootView,
      @NonNull NavigationSectionHeader achievementsHeader,
      @NonNull RecyclerView achievementsList,
      @NonNull EmptyStateCard firstAchievementCalloutCell,
      @NonNull ConstraintLayout prRootView, @NonNull View topSeparatorView) {
    this.rootView = rootView;
    this.achievementsHeader = achievementsHeader;
    this.achievementsList = achievementsList;
    this.firstAchievementCalloutCell = firstAchievementCalloutCell;
    this.prRootView = prRootView;
    this.topSeparatorView = topSeparatorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeAchievementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeAchievementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches by hand below, so a true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_me_achievements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeAchievementsBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.achievements_header;
      NavigationSectionHeader achievementsHeader = ViewBindings.findChildViewById(rootView, id);
      if (achievementsHeader == null) {
        break missingId;
      }

      id = R.id.achievements_list;
      RecyclerView achievementsList = ViewBindings.findChildViewById(rootView, id);
      if (achievementsList == null) {
        break missingId;
      }

      id = R.id.first_achievement_callout_cell;
      EmptyStateCard firstAchievementCalloutCell = ViewBindings.findChildViewById(rootView, id);
      if (firstAchievementCalloutCell == null) {
        break missingId;
      }

      // The root itself is bound by a cast rather than a child lookup, so it needs no null check;
      // a root of any other type throws ClassCastException here, before topSeparatorView is
      // checked.
      ConstraintLayout prRootView = (ConstraintLayout) rootView;

      id = R.id.topSeparatorView;
      View topSeparatorView = ViewBindings.findChildViewById(rootView, id);
      if (topSeparatorView == null) {
        break missingId;
      }

      return new FragmentMeAchievementsBinding((ConstraintLayout) rootView, achievementsHeader,
          achievementsList, firstAchievementCalloutCell, prRootView, topSeparatorView);
    }
    // getResourceName expands the int id into a package:type/entry string, and that string is what
    // appears in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
