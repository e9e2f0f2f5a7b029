/*
 * Binds the views of the activity_running_groups_full_leaderboard layout, whose root is a
 * LinearLayout, to typed fields. The inflate overloads build the tree and hand its root to bind.
 * bind searches each required id in order and throws on the first one missing. The error screen
 * and the toolbar are includes, so they are stored as their own bindings rather than as raw views.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.databinding.ErrorLoadingFailedBinding;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;
import com.ixmevel.callevel.ui.header.SectionHeader;
import com.ixmevel.callevel.ui.progress.ProgressCell;

public final class ActivityRunningGroupsFullLeaderboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding of the included error layout; the views inside it are reached through its fields.
   */
  @NonNull
  public final ErrorLoadingFailedBinding errorScreen;

  @NonNull
  public final SectionHeader leaderboardSectionHeader;

  @NonNull
  public final ProgressCell rankProgressCell;

  @NonNull
  public final SectionHeader rankSectionHeader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ToolbarLayoutBinding toolbar;

  private ActivityRunningGroupsFullLeaderboardBinding(@NonNull LinearLayout rootView,
      @NonNull ErrorLoadingFailedBinding errorScreen,
      @NonNull SectionHeader leaderboardSectionHeader, @NonNull ProgressCell rankProgressCell,
      @NonNull SectionHeader rankSectionHeader, @NonNull RecyclerView recyclerView,
      @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.errorScreen = errorScreen;
    this.leaderboardSectionHeader = leaderboardSectionHeader;
    this.rankProgressCell = rankProgressCell;
    this.rankSectionHeader = rankSectionHeader;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRunningGroupsFullLeaderboardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRunningGroupsFullLeaderboardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below, and a true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_running_groups_full_leaderboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRunningGroupsFullLeaderboardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // error_screen is searched first, so when it and other views are all absent, the exception
      // names error_screen.
      id = R.id.error_screen;
      View errorScreen = ViewBindings.findChildViewById(rootView, id);
      if (errorScreen == null) {
        break missingId;
      }
      // The included root is wrapped at once, before the remaining lookups run.
      ErrorLoadingFailedBinding binding_errorScreen = ErrorLoadingFailedBinding.bind(errorScreen);

      // These ids are camelCase while recycler_view and toolbar use underscores; a layout edit
      // must keep each exact spelling for its lookup to succeed.
      id = R.id.leaderboardSectionHeader;
      SectionHeader leaderboardSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardSectionHeader == null) {
        break missingId;
      }

      id = R.id.rankProgressCell;
      ProgressCell rankProgressCell = ViewBindings.findChildViewById(rootView, id);
      if (rankProgressCell == null) {
        break missingId;
      }

      id = R.id.rankSectionHeader;
      SectionHeader rankSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (rankSectionHeader == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // rootView is cast to LinearLayout here, so the layout's root must be that class or a
      // subclass of it.
      return new ActivityRunningGroupsFullLeaderboardBinding((LinearLayout) rootView,
          binding_errorScreen, leaderboardSectionHeader, rankProgressCell, rankSectionHeader,
          recyclerView, binding_toolbar);
    }
    // The message carries the resource name of the missing id, in package:type/entry form, rather
    // than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
