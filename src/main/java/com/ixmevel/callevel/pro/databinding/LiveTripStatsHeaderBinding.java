/*
 * Binds the live trip stats header, whose root RelativeLayout holds the time, calories and heart
 * rate sections with their labels, values, icon and separators. inflate builds the tree and passes
 * it to bind, which looks up each child in a fixed order and throws on the first missing one,
 * naming its id. All fields are required and non-null. headerBackground and rootView are the same
 * object, so changes made through either affect the other.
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

public final class LiveTripStatsHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BaseTextView caloriesLabel;

  @NonNull
  public final RelativeLayout caloriesSection;

  @NonNull
  public final BaseTextView caloriesTextView;

  /**
   * Not a child lookup: it refers to the root view itself, the same instance as rootView.
   */
  @NonNull
  public final RelativeLayout headerBackground;

  @NonNull
  public final ImageView heartIcon;

  @NonNull
  public final RelativeLayout heartRateSection;

  /**
   * Typed as plain View, so any view class satisfies the lookup; only its presence is checked.
   */
  @NonNull
  public final View heartRateSeparator;

  @NonNull
  public final BaseTextView heartrateLabel;

  @NonNull
  public final BaseTextView heartrateTextView;

  @NonNull
  public final LinearLayout rightHeaderContainer;

  @NonNull
  public final BaseTextView timeLabel;

  @NonNull
  public final BaseTextView timeTextView;

  @NonNull
  public final View topSeparatorView;

  /**
   * Private, so that every instance passes through bind's checks first.
   */
  private LiveTripStatsHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull BaseTextView caloriesLabel, @NonNull RelativeLayout caloriesSection,
      @NonNull BaseTextView caloriesTextView, @NonNull RelativeLayout headerBackground,
      @NonNull ImageView heartIcon, @NonNull RelativeLayout heartRateSection,
      @NonNull View heartRateSeparator, @NonNull BaseTextView heartrateLabel,
      @NonNull BaseTextView heartrateTextView, @NonNull LinearLayout rightHeaderContainer,
      @NonNull BaseTextView timeLabel, @NonNull BaseTextView timeTextView,
      @NonNull View topSeparatorView) {
    this.rootView = rootView;
    this.caloriesLabel = caloriesLabel;
    this.caloriesSection = caloriesSection;
    this.caloriesTextView = caloriesTextView;
    this.headerBackground = headerBackground;
    this.heartIcon = heartIcon;
    this.heartRateSection = heartRateSection;
    this.heartRateSeparator = heartRateSeparator;
    this.heartrateLabel = heartrateLabel;
    this.heartrateTextView = heartrateTextView;
    this.rightHeaderContainer = rightHeaderContainer;
    this.timeLabel = timeLabel;
    this.timeTextView = timeTextView;
    this.topSeparatorView = topSeparatorView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveTripStatsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveTripStatsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is attached afterwards when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.live_trip_stats_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveTripStatsHeaderBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // The labeled block has two exits: the return at its end when all lookups succeed, or a break
    // that skips to the throw below.
    missingId: {
      // The first missing view is the one reported, even if later ones in this order are missing
      // too.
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

      // The root is the header background itself. findChildViewById searches beneath the root, so
      // the root is taken by cast instead, and a root that is not a RelativeLayout fails here with
      // ClassCastException.
      RelativeLayout headerBackground = (RelativeLayout) rootView;

      id = R.id.heart_icon;
      ImageView heartIcon = ViewBindings.findChildViewById(rootView, id);
      if (heartIcon == null) {
        break missingId;
      }

      id = R.id.heart_rate_section;
      RelativeLayout heartRateSection = ViewBindings.findChildViewById(rootView, id);
      if (heartRateSection == null) {
        break missingId;
      }

      id = R.id.heart_rate_separator;
      View heartRateSeparator = ViewBindings.findChildViewById(rootView, id);
      if (heartRateSeparator == null) {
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

      id = R.id.right_header_container;
      LinearLayout rightHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightHeaderContainer == null) {
        break missingId;
      }

      id = R.id.time_label;
      BaseTextView timeLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      id = R.id.time_text_view;
      BaseTextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.top_separator_view;
      View topSeparatorView = ViewBindings.findChildViewById(rootView, id);
      if (topSeparatorView == null) {
        break missingId;
      }

      // headerBackground is passed alongside the root even though both are the same view, so the
      // constructor receives the root twice.
      return new LiveTripStatsHeaderBinding((RelativeLayout) rootView, caloriesLabel, caloriesSection,
          caloriesTextView, headerBackground, heartIcon, heartRateSection, heartRateSeparator,
          heartrateLabel, heartrateTextView, rightHeaderContainer, timeLabel, timeTextView,
          topSeparatorView);
    }
    // Example: if the layout lacks top_separator_view, the break follows id =
    // R.id.top_separator_view and the message ends with :id/top_separator_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
