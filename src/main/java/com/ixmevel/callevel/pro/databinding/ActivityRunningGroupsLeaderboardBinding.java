/*
 * Maps the activity_running_groups_leaderboard layout onto sixteen typed fields rooted in a
 * LinearLayout. inflate creates the view tree and bind resolves each child by id in a fixed order.
 * As soon as the two included layouts, the error screen and the toolbar, are found, bind turns
 * each into its own binding object. Once all sixteen are present the private constructor stores
 * them; otherwise bind throws a NullPointerException naming the first id it could not find.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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

public final class ActivityRunningGroupsLeaderboardBinding implements ViewBinding {
  /**
   * Private root; bind casts the supplied view to LinearLayout, so binding a view of any other
   * type ends in ClassCastException once every child has been found.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView distance;

  @NonNull
  public final ProgressBar distanceProgress;

  @NonNull
  public final TextView distanceUnit;

  /**
   * Binding over the included error layout, built in bind from the view with id error_screen.
   */
  @NonNull
  public final ErrorLoadingFailedBinding errorScreen;

  @NonNull
  public final ImageView headerPhoto;

  @NonNull
  public final SectionHeader leaderboardSectionHeader;

  @NonNull
  public final TextView membersCount;

  @NonNull
  public final ProgressCell rankProgressCell;

  @NonNull
  public final SectionHeader rankSectionHeader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView time;

  @NonNull
  public final ProgressBar timeProgress;

  /**
   * Binding over the included toolbar layout, built from the view with id toolbar.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  @NonNull
  public final TextView totalTrips;

  @NonNull
  public final ProgressBar tripCountProgress;

  @NonNull
  public final TextView viewTop100CTA;

  private ActivityRunningGroupsLeaderboardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView distance, @NonNull ProgressBar distanceProgress,
      @NonNull TextView distanceUnit, @NonNull ErrorLoadingFailedBinding errorScreen,
      @NonNull ImageView headerPhoto, @NonNull SectionHeader leaderboardSectionHeader,
      @NonNull TextView membersCount, @NonNull ProgressCell rankProgressCell,
      @NonNull SectionHeader rankSectionHeader, @NonNull RecyclerView recyclerView,
      @NonNull TextView time, @NonNull ProgressBar timeProgress,
      @NonNull ToolbarLayoutBinding toolbar, @NonNull TextView totalTrips,
      @NonNull ProgressBar tripCountProgress, @NonNull TextView viewTop100CTA) {
    this.rootView = rootView;
    this.distance = distance;
    this.distanceProgress = distanceProgress;
    this.distanceUnit = distanceUnit;
    this.errorScreen = errorScreen;
    this.headerPhoto = headerPhoto;
    this.leaderboardSectionHeader = leaderboardSectionHeader;
    this.membersCount = membersCount;
    this.rankProgressCell = rankProgressCell;
    this.rankSectionHeader = rankSectionHeader;
    this.recyclerView = recyclerView;
    this.time = time;
    this.timeProgress = timeProgress;
    this.toolbar = toolbar;
    this.totalTrips = totalTrips;
    this.tripCountProgress = tripCountProgress;
    this.viewTop100CTA = viewTop100CTA;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRunningGroupsLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRunningGroupsLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true: the parent only supplies layout
    // params, and the manual addView keeps the inflated root as the value passed to bind.
    View root = inflater.inflate(R.layout.activity_running_groups_leaderboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRunningGroupsLeaderboardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // id is set before every lookup and left unchanged on a null result, so when control jumps
    // past the return to the throw it still holds the id that failed.
    missingId: {
      id = R.id.distance;
      // findChildViewById searches the views beneath rootView, not rootView itself.
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.distance_progress;
      ProgressBar distanceProgress = ViewBindings.findChildViewById(rootView, id);
      if (distanceProgress == null) {
        break missingId;
      }

      id = R.id.distanceUnit;
      TextView distanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (distanceUnit == null) {
        break missingId;
      }

      id = R.id.error_screen;
      View errorScreen = ViewBindings.findChildViewById(rootView, id);
      if (errorScreen == null) {
        break missingId;
      }
      // The error layout is bound as soon as it is found, so any failure inside
      // ErrorLoadingFailedBinding.bind happens before header_photo and the later ids are checked.
      ErrorLoadingFailedBinding binding_errorScreen = ErrorLoadingFailedBinding.bind(errorScreen);

      id = R.id.header_photo;
      ImageView headerPhoto = ViewBindings.findChildViewById(rootView, id);
      if (headerPhoto == null) {
        break missingId;
      }

      id = R.id.leaderboardSectionHeader;
      SectionHeader leaderboardSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (leaderboardSectionHeader == null) {
        break missingId;
      }

      id = R.id.membersCount;
      TextView membersCount = ViewBindings.findChildViewById(rootView, id);
      if (membersCount == null) {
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

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_progress;
      ProgressBar timeProgress = ViewBindings.findChildViewById(rootView, id);
      if (timeProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Same pattern as the error screen: the toolbar is wrapped straight away, ahead of the
      // totalTrips, trip_count_progress and view_top_100_CTA lookups.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      id = R.id.totalTrips;
      TextView totalTrips = ViewBindings.findChildViewById(rootView, id);
      if (totalTrips == null) {
        break missingId;
      }

      id = R.id.trip_count_progress;
      ProgressBar tripCountProgress = ViewBindings.findChildViewById(rootView, id);
      if (tripCountProgress == null) {
        break missingId;
      }

      id = R.id.view_top_100_CTA;
      TextView viewTop100CTA = ViewBindings.findChildViewById(rootView, id);
      if (viewTop100CTA == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order; several neighbours share a
      // type (TextView, ProgressBar, SectionHeader), so a swap would compile and bind the wrong
      // views.
      return new ActivityRunningGroupsLeaderboardBinding((LinearLayout) rootView, distance,
          distanceProgress, distanceUnit, binding_errorScreen, headerPhoto,
          leaderboardSectionHeader, membersCount, rankProgressCell, rankSectionHeader, recyclerView,
          time, timeProgress, binding_toolbar, totalTrips, tripCountProgress, viewTop100CTA);
    }
    // getResourceName gives the full package:type/entry name; if, say, time and totalTrips are
    // both absent, id was last set to R.id.time, so that is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
