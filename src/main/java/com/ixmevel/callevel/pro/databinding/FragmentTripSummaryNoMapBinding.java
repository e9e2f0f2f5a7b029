/*
 * Gives typed access to the trip summary layout without a map: stat rows for average, calories,
 * distance and time, a stats container, a divider, a banner frame and an entry type label. inflate
 * builds the layout and passes its root to bind. bind resolves every required child by id in a
 * fixed order and throws on the first one it cannot find. The root serves both as the holder's
 * root and as the tripSummaryNoMapLayout field, so the two always refer to one object.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

/**
 * The holder keeps no state beyond these view references, all fixed at construction from one bound
 * tree.
 */
public final class FragmentTripSummaryNoMapBinding implements ViewBinding {
  /**
   * Same object as tripSummaryNoMapLayout; bind passes the cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView avgDescTextView;

  @NonNull
  public final LinearLayout avgLayout;

  @NonNull
  public final BaseTextView avgTextView;

  @NonNull
  public final LinearLayout calLayout;

  @NonNull
  public final BaseTextView caloriesDescTextView;

  @NonNull
  public final BaseTextView caloriesTextView;

  @NonNull
  public final BaseTextView distDescTextView;

  @NonNull
  public final LinearLayout distLayout;

  @NonNull
  public final BaseTextView distTextView;

  /**
   * Typed as plain View, so any view class found under this id is accepted without a narrower
   * cast.
   */
  @NonNull
  public final View horizontalDivider;

  @NonNull
  public final FrameLayout nonGpsActivityBanner;

  @NonNull
  public final LinearLayout stats;

  @NonNull
  public final BaseTextView timeDescTextView;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final BaseTextView timeTextView;

  /**
   * A platform TextView rather than BaseTextView, so only TextView methods are available through
   * this field.
   */
  @NonNull
  public final TextView tripEntryType;

  /**
   * Filled with the root view itself, not looked up among the children.
   */
  @NonNull
  public final ConstraintLayout tripSummaryNoMapLayout;

  /**
   * Private; the only caller is bind, after all lookups have succeeded.
   */
  private FragmentTripSummaryNoMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView avgDescTextView, @NonNull LinearLayout avgLayout,
      @NonNull BaseTextView avgTextView, @NonNull LinearLayout calLayout,
      @NonNull BaseTextView caloriesDescTextView, @NonNull BaseTextView caloriesTextView,
      @NonNull BaseTextView distDescTextView, @NonNull LinearLayout distLayout,
      @NonNull BaseTextView distTextView, @NonNull View horizontalDivider,
      @NonNull FrameLayout nonGpsActivityBanner, @NonNull LinearLayout stats,
      @NonNull BaseTextView timeDescTextView, @NonNull LinearLayout timeLayout,
      @NonNull BaseTextView timeTextView, @NonNull TextView tripEntryType,
      @NonNull ConstraintLayout tripSummaryNoMapLayout) {
    this.rootView = rootView;
    this.avgDescTextView = avgDescTextView;
    this.avgLayout = avgLayout;
    this.avgTextView = avgTextView;
    this.calLayout = calLayout;
    this.caloriesDescTextView = caloriesDescTextView;
    this.caloriesTextView = caloriesTextView;
    this.distDescTextView = distDescTextView;
    this.distLayout = distLayout;
    this.distTextView = distTextView;
    this.horizontalDivider = horizontalDivider;
    this.nonGpsActivityBanner = nonGpsActivityBanner;
    this.stats = stats;
    this.timeDescTextView = timeDescTextView;
    this.timeLayout = timeLayout;
    this.timeTextView = timeTextView;
    this.tripEntryType = tripEntryType;
    this.tripSummaryNoMapLayout = tripSummaryNoMapLayout;
  }

  /**
   * Returns the root as a ConstraintLayout, matching the cast made in bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripSummaryNoMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached, with no parent to supply its LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripSummaryNoMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching is wanted; the parent only informs
    // LayoutParams, and addView below does the attach.
    View root = inflater.inflate(R.layout.fragment_trip_summary_no_map, parent, false);
    // Passing true with a null parent fails at addView, so callers must pair true with a real
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripSummaryNoMapBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so its value at a break is exactly the id that was not found.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below. With
    // seventeen required children, a layout missing both stats and distLayout reports only
    // distLayout, since it is checked first.
    missingId: {
      id = R.id.avgDescTextView;
      BaseTextView avgDescTextView = ViewBindings.findChildViewById(rootView, id);
      if (avgDescTextView == null) {
        break missingId;
      }

      id = R.id.avgLayout;
      LinearLayout avgLayout = ViewBindings.findChildViewById(rootView, id);
      if (avgLayout == null) {
        break missingId;
      }

      id = R.id.avgTextView;
      BaseTextView avgTextView = ViewBindings.findChildViewById(rootView, id);
      if (avgTextView == null) {
        break missingId;
      }

      id = R.id.calLayout;
      LinearLayout calLayout = ViewBindings.findChildViewById(rootView, id);
      if (calLayout == null) {
        break missingId;
      }

      id = R.id.caloriesDescTextView;
      BaseTextView caloriesDescTextView = ViewBindings.findChildViewById(rootView, id);
      if (caloriesDescTextView == null) {
        break missingId;
      }

      id = R.id.caloriesTextView;
      BaseTextView caloriesTextView = ViewBindings.findChildViewById(rootView, id);
      if (caloriesTextView == null) {
        break missingId;
      }

      id = R.id.distDescTextView;
      BaseTextView distDescTextView = ViewBindings.findChildViewById(rootView, id);
      if (distDescTextView == null) {
        break missingId;
      }

      id = R.id.distLayout;
      LinearLayout distLayout = ViewBindings.findChildViewById(rootView, id);
      if (distLayout == null) {
        break missingId;
      }

      id = R.id.distTextView;
      BaseTextView distTextView = ViewBindings.findChildViewById(rootView, id);
      if (distTextView == null) {
        break missingId;
      }

      id = R.id.horizontalDivider;
      View horizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.non_gps_activity_banner;
      FrameLayout nonGpsActivityBanner = ViewBindings.findChildViewById(rootView, id);
      if (nonGpsActivityBanner == null) {
        break missingId;
      }

      id = R.id.stats;
      LinearLayout stats = ViewBindings.findChildViewById(rootView, id);
      if (stats == null) {
        break missingId;
      }

      id = R.id.timeDescTextView;
      BaseTextView timeDescTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeDescTextView == null) {
        break missingId;
      }

      id = R.id.timeLayout;
      LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      BaseTextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.trip_entry_type;
      TextView tripEntryType = ViewBindings.findChildViewById(rootView, id);
      if (tripEntryType == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout; there is no null
      // check because the root is already known.
      ConstraintLayout tripSummaryNoMapLayout = (ConstraintLayout) rootView;

      // The root is cast again for the rootView argument, so both fields hold the same instance.
      return new FragmentTripSummaryNoMapBinding((ConstraintLayout) rootView, avgDescTextView,
          avgLayout, avgTextView, calLayout, caloriesDescTextView, caloriesTextView,
          distDescTextView, distLayout, distTextView, horizontalDivider, nonGpsActivityBanner, stats,
          timeDescTextView, timeLayout, timeTextView, tripEntryType, tripSummaryNoMapLayout);
    }
    // Converts the failing id into its package:type/entry resource name, which is more readable
    // than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding either yields a fully populated holder or throws here; it never returns one with
    // null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
