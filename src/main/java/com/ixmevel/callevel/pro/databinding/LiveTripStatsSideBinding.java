/*
 * Binds the side stats column of the live trip screen. It holds four sections, for average pace,
 * calories, current pace and heart rate, each with a label and a value text, and three of them
 * have a bottom border view. inflate builds the view tree from live_trip_stats_side, and bind
 * resolves every child by id in a fixed order, aborting with a NullPointerException that names the
 * first absent id. Every view is required, so a successful bind yields a binding with no null
 * fields, and sideStats is the root itself rather than a child.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class LiveTripStatsSideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Plain View: only the presence of this id is checked, not a widget class.
   */
  @NonNull
  public final View averagePaceBottomBorder;

  @NonNull
  public final BaseTextView averagePaceLabel;

  @NonNull
  public final RelativeLayout averagePaceSection;

  @NonNull
  public final BaseTextView averagePaceTextView;

  @NonNull
  public final BaseTextView caloriesLabel;

  @NonNull
  public final RelativeLayout caloriesSection;

  @NonNull
  public final BaseTextView caloriesTextView;

  @NonNull
  public final View currentPaceBottomBorder;

  @NonNull
  public final BaseTextView currentPaceLabel;

  @NonNull
  public final RelativeLayout currentPaceSection;

  @NonNull
  public final BaseTextView currentPaceTextView;

  @NonNull
  public final ImageView heartIcon;

  @NonNull
  public final View heartRateBottomBorder;

  @NonNull
  public final RelativeLayout heartRateSection;

  @NonNull
  public final BaseTextView heartrateLabel;

  @NonNull
  public final BaseTextView heartrateTextView;

  /**
   * Refers to the root view, the same instance rootView holds; it is not looked up as a child.
   */
  @NonNull
  public final LinearLayout sideStats;

  /**
   * Private: only bind calls it, after checking every argument, so no null reaches these fields.
   */
  private LiveTripStatsSideBinding(@NonNull LinearLayout rootView,
      @NonNull View averagePaceBottomBorder, @NonNull BaseTextView averagePaceLabel,
      @NonNull RelativeLayout averagePaceSection, @NonNull BaseTextView averagePaceTextView,
      @NonNull BaseTextView caloriesLabel, @NonNull RelativeLayout caloriesSection,
      @NonNull BaseTextView caloriesTextView, @NonNull View currentPaceBottomBorder,
      @NonNull BaseTextView currentPaceLabel, @NonNull RelativeLayout currentPaceSection,
      @NonNull BaseTextView currentPaceTextView, @NonNull ImageView heartIcon,
      @NonNull View heartRateBottomBorder, @NonNull RelativeLayout heartRateSection,
      @NonNull BaseTextView heartrateLabel, @NonNull BaseTextView heartrateTextView,
      @NonNull LinearLayout sideStats) {
    this.rootView = rootView;
    this.averagePaceBottomBorder = averagePaceBottomBorder;
    this.averagePaceLabel = averagePaceLabel;
    this.averagePaceSection = averagePaceSection;
    this.averagePaceTextView = averagePaceTextView;
    this.caloriesLabel = caloriesLabel;
    this.caloriesSection = caloriesSection;
    this.caloriesTextView = caloriesTextView;
    this.currentPaceBottomBorder = currentPaceBottomBorder;
    this.currentPaceLabel = currentPaceLabel;
    this.currentPaceSection = currentPaceSection;
    this.currentPaceTextView = currentPaceTextView;
    this.heartIcon = heartIcon;
    this.heartRateBottomBorder = heartRateBottomBorder;
    this.heartRateSection = heartRateSection;
    this.heartrateLabel = heartrateLabel;
    this.heartrateTextView = heartrateTextView;
    this.sideStats = sideStats;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveTripStatsSideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveTripStatsSideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; attaching happens on the next
    // step, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.live_trip_stats_side, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveTripStatsSideBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // The labeled block has two exits: the return at its end when every lookup succeeds, or a
    // break that skips to the throw below.
    missingId: {
      // The first missing id ends the walk, so if several are absent only the earliest in this
      // order appears in the message.
      id = R.id.average_pace_bottom_border;
      View averagePaceBottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (averagePaceBottomBorder == null) {
        break missingId;
      }

      id = R.id.average_pace_label;
      BaseTextView averagePaceLabel = ViewBindings.findChildViewById(rootView, id);
      if (averagePaceLabel == null) {
        break missingId;
      }

      id = R.id.average_pace_section;
      RelativeLayout averagePaceSection = ViewBindings.findChildViewById(rootView, id);
      if (averagePaceSection == null) {
        break missingId;
      }

      id = R.id.average_pace_text_view;
      BaseTextView averagePaceTextView = ViewBindings.findChildViewById(rootView, id);
      if (averagePaceTextView == null) {
        break missingId;
      }

      // These calories and heart rate ids repeat those in the stats header binding; each binding
      // searches only its own root, so the shared names do not collide.
      id = R.id.calories_label;
      BaseTextView caloriesLabel = ViewBindings.findChildViewById(rootView, id);
      if (caloriesLabel == null) {
        break missingId;
      }

      id = R.id.calories_section;
      RelativeLayout caloriesSection = ViewBindings.findChildViewById(rootView, id);
      if (caloriesSection == null) {
        break missingId;
      }

      id = R.id.calories_text_view;
      BaseTextView caloriesTextView = ViewBindings.findChildViewById(rootView, id);
      if (caloriesTextView == null) {
        break missingId;
      }

      id = R.id.current_pace_bottom_border;
      View currentPaceBottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (currentPaceBottomBorder == null) {
        break missingId;
      }

      id = R.id.current_pace_label;
      BaseTextView currentPaceLabel = ViewBindings.findChildViewById(rootView, id);
      if (currentPaceLabel == null) {
        break missingId;
      }

      id = R.id.current_pace_section;
      RelativeLayout currentPaceSection = ViewBindings.findChildViewById(rootView, id);
      if (currentPaceSection == null) {
        break missingId;
      }

      id = R.id.current_pace_text_view;
      BaseTextView currentPaceTextView = ViewBindings.findChildViewById(rootView, id);
      if (currentPaceTextView == null) {
        break missingId;
      }

      id = R.id.heart_icon;
      ImageView heartIcon = ViewBindings.findChildViewById(rootView, id);
      if (heartIcon == null) {
        break missingId;
      }

      id = R.id.heart_rate_bottom_border;
      View heartRateBottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (heartRateBottomBorder == null) {
        break missingId;
      }

      id = R.id.heart_rate_section;
      RelativeLayout heartRateSection = ViewBindings.findChildViewById(rootView, id);
      if (heartRateSection == null) {
        break missingId;
      }

      id = R.id.heartrate_label;
      BaseTextView heartrateLabel = ViewBindings.findChildViewById(rootView, id);
      if (heartrateLabel == null) {
        break missingId;
      }

      id = R.id.heartrate_text_view;
      BaseTextView heartrateTextView = ViewBindings.findChildViewById(rootView, id);
      if (heartrateTextView == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root is taken by cast; a root that
      // is not a LinearLayout fails here with ClassCastException before the binding is built.
      LinearLayout sideStats = (LinearLayout) rootView;

      // The root is passed twice, once as rootView and once as sideStats, so both fields refer to
      // the same LinearLayout.
      return new LiveTripStatsSideBinding((LinearLayout) rootView, averagePaceBottomBorder,
          averagePaceLabel, averagePaceSection, averagePaceTextView, caloriesLabel, caloriesSection,
          caloriesTextView, currentPaceBottomBorder, currentPaceLabel, currentPaceSection,
          currentPaceTextView, heartIcon, heartRateBottomBorder, heartRateSection, heartrateLabel,
          heartrateTextView, sideStats);
    }
    // Example: with current_pace_label absent, the walk passes the four average pace lookups, the
    // three calories lookups and the current pace border. It then breaks with id =
    // R.id.current_pace_label, so the message ends with :id/current_pace_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
