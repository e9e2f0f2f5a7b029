/*
 * Gives typed access to the views of the rg_leaderboard_stats_modal_bottom_sheet layout. Both
 * inflate overloads create the layout and send its root to bind. bind searches for all ten child
 * views in a fixed order and stops at the first one that is absent. When every lookup succeeds,
 * one constructor call stores the root and all the children in final fields, so a binding belongs
 * to exactly one view tree for its lifetime. A failed lookup ends in an exception that names the
 * missing resource.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.google.android.material.imageview.ShapeableImageView;

public final class RgLeaderboardStatsModalBottomSheetBinding implements ViewBinding {
  /**
   * Kept as RelativeLayout so getRoot can return that concrete type. This relies on the cast in
   * bind, which rejects any other root class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final TextView distance;

  @NonNull
  public final ProgressBar distanceProgress;

  @NonNull
  public final TextView distanceUnit;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView time;

  @NonNull
  public final ProgressBar timeProgress;

  @NonNull
  public final TextView totalTrips;

  @NonNull
  public final ProgressBar tripCountProgress;

  @NonNull
  public final PrimaryButton viewProfileCta;

  private RgLeaderboardStatsModalBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull TextView distance,
      @NonNull ProgressBar distanceProgress, @NonNull TextView distanceUnit,
      @NonNull TextView name, @NonNull TextView time, @NonNull ProgressBar timeProgress,
      @NonNull TextView totalTrips, @NonNull ProgressBar tripCountProgress,
      @NonNull PrimaryButton viewProfileCta) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.distance = distance;
    this.distanceProgress = distanceProgress;
    this.distanceUnit = distanceUnit;
    this.name = name;
    this.time = time;
    this.timeProgress = timeProgress;
    this.totalTrips = totalTrips;
    this.tripCountProgress = tripCountProgress;
    this.viewProfileCta = viewProfileCta;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RgLeaderboardStatsModalBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a container and is
    // never attached. The caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RgLeaderboardStatsModalBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent while attachToRoot is false yields layout params matching the
    // parent's type. Attaching is left to the optional addView below, which throws if
    // attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.rg_leaderboard_stats_modal_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RgLeaderboardStatsModalBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // The ten lookups run in declaration order, and id is updated before each one. A break
    // therefore leaves id pointing at the first child not found. If distance_progress is missing,
    // avatar and distance are found, the break happens with id equal to R.id.distance_progress,
    // and the remaining seven lookups never run.
    missingId: {
      id = R.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.distance;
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

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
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

      id = R.id.view_profile_cta;
      PrimaryButton viewProfileCta = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileCta == null) {
        break missingId;
      }

      // Reached only after all ten lookups return non-null. The cast throws ClassCastException if
      // the root view is not a RelativeLayout.
      return new RgLeaderboardStatsModalBottomSheetBinding((RelativeLayout) rootView, avatar,
          distance, distanceProgress, distanceUnit, name, time, timeProgress, totalTrips,
          tripCountProgress, viewProfileCta);
    }
    // getResourceName turns the failed ID into its package:type/entry name, so the exception
    // message identifies the missing view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
