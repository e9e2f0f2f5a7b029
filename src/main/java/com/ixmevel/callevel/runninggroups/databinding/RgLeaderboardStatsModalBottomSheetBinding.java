/*
 * Binds the rg_leaderboard_stats_modal_bottom_sheet layout: a RelativeLayout root and ten
 * children. The children are a ShapeableImageView avatar, five TextViews, three ProgressBars and
 * the viewProfileCta PrimaryButton. inflate creates the hierarchy and passes the root to bind.
 * bind checks each of the ten IDs in a fixed order and calls the private constructor only when all
 * are present. Otherwise bind throws a NullPointerException naming the first ID it could not find.
 * The public final fields then give direct, non-null access to each view.
 */
package com.ixmevel.callevel.runninggroups.databinding;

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

import com.ixmevel.callevel.runninggroups.R;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.google.android.material.imageview.ShapeableImageView;

public final class RgLeaderboardStatsModalBottomSheetBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as RelativeLayout because bind casts the root to that
   * class.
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

  /**
   * Private, so every instance passes through bind's null checks; the ten views are stored exactly
   * as bind found them.
   */
  private RgLeaderboardStatsModalBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull TextView distance,
      @NonNull ProgressBar distanceProgress, @NonNull TextView distanceUnit, @NonNull TextView name,
      @NonNull TextView time, @NonNull ProgressBar timeProgress, @NonNull TextView totalTrips,
      @NonNull ProgressBar tripCountProgress, @NonNull PrimaryButton viewProfileCta) {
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
  public static RgLeaderboardStatsModalBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RgLeaderboardStatsModalBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build matching LayoutParams for the root, and it never
    // attaches, so the bottom sheet root itself is returned. When attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.rg_leaderboard_stats_modal_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RgLeaderboardStatsModalBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order of the fields. For example, if avatar, distance and
    // distance_progress resolve but distanceUnit does not, the block exits with id equal to
    // R.id.distanceUnit, and the six remaining lookups are skipped.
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

      // Reached only when all ten lookups returned views; a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new RgLeaderboardStatsModalBottomSheetBinding((RelativeLayout) rootView, avatar,
          distance, distanceProgress, distanceUnit, name, time, timeProgress, totalTrips,
          tripCountProgress, viewProfileCta);
    }
    // Converts the last attempted ID into its resource name, so the exception message reports
    // which required view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
