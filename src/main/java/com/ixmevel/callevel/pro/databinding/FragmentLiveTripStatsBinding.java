/*
 * Binds the views of the live trip stats layout to typed final fields so callers can reach them
 * without repeated lookups. Either inflate overload loads the layout and passes its top view to
 * bind. bind looks up each child by ID, insists only on the distance label, distance text and top
 * separator, and builds the holder through the private constructor. Fields marked @Nullable hold
 * null when the layout in use has no view with that ID, so callers must check them before use. The
 * root and the three required views are never null once bind returns.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.live.viewpager.stats.views.LiveTripStatsHeaderView;
import com.ixmevel.callevel.trips.live.viewpager.stats.views.LiveTripStatsSideView;
import com.ixmevel.callevel.ui.BaseTextView;

public final class FragmentLiveTripStatsBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot; bind stores the same object again in
   * statsBackgroundView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final BaseTextView avgPaceLabel;

  @Nullable
  public final BaseTextView avgPaceTextView;

  @Nullable
  public final BaseTextView currentPaceLabel;

  @Nullable
  public final BaseTextView currentPaceTextView;

  /**
   * Optional even though distanceTopSeparator is required, so this can be null while the distance
   * views themselves are present.
   */
  @Nullable
  public final View distanceBottomSeparator;

  @NonNull
  public final BaseTextView distanceLabel;

  @NonNull
  public final BaseTextView distanceTextView;

  @NonNull
  public final View distanceTopSeparator;

  @Nullable
  public final View footerSeparatorView;

  @Nullable
  public final View headerSideSeparator;

  @Nullable
  public final LinearLayout leftView;

  @Nullable
  public final ScrollView scrollView;

  /**
   * Not found by ID: it is the root itself cast to ConstraintLayout, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout statsBackgroundView;

  @Nullable
  public final LiveTripStatsHeaderView statsHeader;

  @Nullable
  public final LiveTripStatsSideView statsSideHeader;

  @Nullable
  public final BaseTextView timeLabel;

  @Nullable
  public final BaseTextView timeTextView;

  /**
   * Private, so instances come only from bind, which passes null for an optional view it did not
   * find and never for a required one.
   */
  private FragmentLiveTripStatsBinding(@NonNull ConstraintLayout rootView,
      @Nullable BaseTextView avgPaceLabel, @Nullable BaseTextView avgPaceTextView,
      @Nullable BaseTextView currentPaceLabel, @Nullable BaseTextView currentPaceTextView,
      @Nullable View distanceBottomSeparator, @NonNull BaseTextView distanceLabel,
      @NonNull BaseTextView distanceTextView, @NonNull View distanceTopSeparator,
      @Nullable View footerSeparatorView, @Nullable View headerSideSeparator,
      @Nullable LinearLayout leftView, @Nullable ScrollView scrollView,
      @NonNull ConstraintLayout statsBackgroundView, @Nullable LiveTripStatsHeaderView statsHeader,
      @Nullable LiveTripStatsSideView statsSideHeader, @Nullable BaseTextView timeLabel,
      @Nullable BaseTextView timeTextView) {
    this.rootView = rootView;
    this.avgPaceLabel = avgPaceLabel;
    this.avgPaceTextView = avgPaceTextView;
    this.currentPaceLabel = currentPaceLabel;
    this.currentPaceTextView = currentPaceTextView;
    this.distanceBottomSeparator = distanceBottomSeparator;
    this.distanceLabel = distanceLabel;
    this.distanceTextView = distanceTextView;
    this.distanceTopSeparator = distanceTopSeparator;
    this.footerSeparatorView = footerSeparatorView;
    this.headerSideSeparator = headerSideSeparator;
    this.leftView = leftView;
    this.scrollView = scrollView;
    this.statsBackgroundView = statsBackgroundView;
    this.statsHeader = statsHeader;
    this.statsSideHeader = statsSideHeader;
    this.timeLabel = timeLabel;
    this.timeTextView = timeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view bind received, which is the view to add to a hierarchy when inflate was
    // called without attaching.
    return rootView;
  }

  @NonNull
  public static FragmentLiveTripStatsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout params for the root from a parent and attaches
    // nothing; the caller must add getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveTripStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own top view rather than the parent,
    // while a non-null parent still supplies layout params; bind needs that top view.
    View root = inflater.inflate(R.layout.fragment_live_trip_stats, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveTripStatsBinding bind(@NonNull View rootView) {
    // Only the distance views are required; the rest may be absent in some layout variants.
    int id;
    // A failed required lookup breaks out of this labelled block, skipping the return and reaching
    // the throw. id always holds the ID of the last required view tried, so the message names the
    // missing one.
    missingId: {
      BaseTextView avgPaceLabel = ViewBindings.findChildViewById(rootView, R.id.avg_pace_label);

      BaseTextView avgPaceTextView = ViewBindings.findChildViewById(rootView, R.id.avg_pace_text_view);

      BaseTextView currentPaceLabel = ViewBindings.findChildViewById(rootView, R.id.current_pace_label);

      BaseTextView currentPaceTextView = ViewBindings.findChildViewById(rootView, R.id.current_pace_text_view);

      View distanceBottomSeparator = ViewBindings.findChildViewById(rootView, R.id.distance_bottom_separator);

      // The optional lookups above never touch id, so id is set here before the first required
      // check and a failure reports distance_label.
      id = R.id.distance_label;
      BaseTextView distanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (distanceLabel == null) {
        break missingId;
      }

      id = R.id.distance_text_view;
      BaseTextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.distance_top_separator;
      View distanceTopSeparator = ViewBindings.findChildViewById(rootView, id);
      if (distanceTopSeparator == null) {
        break missingId;
      }

      View footerSeparatorView = ViewBindings.findChildViewById(rootView, R.id.footer_separator_view);

      View headerSideSeparator = ViewBindings.findChildViewById(rootView, R.id.header_side_separator);

      LinearLayout leftView = ViewBindings.findChildViewById(rootView, R.id.left_view);

      ScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scroll_view);

      // Cast rather than looked up; a root of another type fails with ClassCastException before
      // the binding is built, not with the missing-view error.
      ConstraintLayout statsBackgroundView = (ConstraintLayout) rootView;

      LiveTripStatsHeaderView statsHeader = ViewBindings.findChildViewById(rootView, R.id.stats_header);

      LiveTripStatsSideView statsSideHeader = ViewBindings.findChildViewById(rootView, R.id.stats_side_header);

      BaseTextView timeLabel = ViewBindings.findChildViewById(rootView, R.id.time_label);

      BaseTextView timeTextView = ViewBindings.findChildViewById(rootView, R.id.time_text_view);

      return new FragmentLiveTripStatsBinding((ConstraintLayout) rootView, avgPaceLabel,
          avgPaceTextView, currentPaceLabel, currentPaceTextView, distanceBottomSeparator,
          distanceLabel, distanceTextView, distanceTopSeparator, footerSeparatorView,
          headerSideSeparator, leftView, scrollView, statsBackgroundView, statsHeader,
          statsSideHeader, timeLabel, timeTextView);
    }
    // Turns the integer ID into its full package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
