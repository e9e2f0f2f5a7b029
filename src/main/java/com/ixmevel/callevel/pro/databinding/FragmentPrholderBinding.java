/*
 * Binds the fragment_prholder layout to typed fields. inflate builds the view tree and hands it to
 * bind, which looks up each required child by id and creates the binding, or throws with the first
 * id it cannot find. The root must be a ConstraintLayout, and it is exposed twice, as getRoot()
 * and as prRootView.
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

public final class FragmentPrholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NavigationSectionHeader achievementsHeader;

  @NonNull
  public final RecyclerView achievementsList;

  @NonNull
  public final EmptyStateCard firstAchievementCalloutCell;

  @NonNull
  public final ConstraintLayout prRootView;

  @NonNull
  public final View topSeparatorView;

  private FragmentPrholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull NavigationSectionHeader achievementsHeader, @NonNull RecyclerView achievementsList,
      @NonNull EmptyStateCard firstAchievementCalloutCell, @NonNull ConstraintLayout prRootView,
      @NonNull View topSeparatorView) {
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
  public static FragmentPrholderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the result anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // parent; attaching is done by hand below. parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_prholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrholderBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it names the view that was missing.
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

      // The root view itself serves as prRootView, so no lookup is needed; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout prRootView = (ConstraintLayout) rootView;

      id = R.id.topSeparatorView;
      View topSeparatorView = ViewBindings.findChildViewById(rootView, id);
      if (topSeparatorView == null) {
        break missingId;
      }

      return new FragmentPrholderBinding((ConstraintLayout) rootView, achievementsHeader,
          achievementsList, firstAchievementCalloutCell, prRootView, topSeparatorView);
    }
    // Reached only through a break; for example, if achievements_list is absent, the message ends
    // with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
