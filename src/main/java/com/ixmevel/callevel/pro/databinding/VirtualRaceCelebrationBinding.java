/*
 * Holds typed references into the virtual_race_celebration layout, a ConstraintLayout tree that
 * includes seven FireworkView children, distance, pace and time labels with their values, a
 * ProgressBar, share and summary controls, and a nested race card logo. The single-argument
 * inflate delegates to the three-argument overload, which inflates the layout and passes its root
 * to bind. bind resolves twenty-two children one by one in a fixed order and reports the first
 * absent ID by throwing. Only when every lookup succeeds does it build the binding through the
 * private constructor.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.fireworks.FireworkView;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class VirtualRaceCelebrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButton activitySummaryCta;

  @NonNull
  public final BaseTextView congratsTextView;

  @NonNull
  public final BaseTextView distanceLabel;

  @NonNull
  public final BaseTextView distanceValue;

  /**
   * One of seven firework views, firework1 through firework7, each bound to its own ID; bind fails
   * unless all seven exist.
   */
  @NonNull
  public final FireworkView firework1;

  @NonNull
  public final FireworkView firework2;

  @NonNull
  public final FireworkView firework3;

  @NonNull
  public final FireworkView firework4;

  @NonNull
  public final FireworkView firework5;

  @NonNull
  public final FireworkView firework6;

  @NonNull
  public final FireworkView firework7;

  @NonNull
  public final ProgressBar loaderImage;

  @NonNull
  public final BaseTextView paceLabel;

  @NonNull
  public final BaseTextView paceValue;

  /**
   * Nested binding over the race_card_logo subtree, created in bind by
   * ViewRaceCardLogoBinding.bind; the logo's inner views are reached through it.
   */
  @NonNull
  public final ViewRaceCardLogoBinding raceCardLogo;

  @NonNull
  public final AppCompatImageView shareCta;

  @NonNull
  public final BaseTextView timeLabel;

  @NonNull
  public final BaseTextView timeValue;

  /**
   * Takes the root plus all twenty-two resolved children. contentScrollView, gwCompletedBlueTop,
   * raceBanner and raceResultsInfo are accepted but not stored, so the layout only has to contain
   * them.
   */
  private VirtualRaceCelebrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButton activitySummaryCta, @NonNull BaseTextView congratsTextView,
      @NonNull ScrollView contentScrollView, @NonNull BaseTextView distanceLabel,
      @NonNull BaseTextView distanceValue, @NonNull FireworkView firework1,
      @NonNull FireworkView firework2, @NonNull FireworkView firework3,
      @NonNull FireworkView firework4, @NonNull FireworkView firework5,
      @NonNull FireworkView firework6, @NonNull FireworkView firework7,
      @NonNull AppCompatImageView gwCompletedBlueTop, @NonNull ProgressBar loaderImage,
      @NonNull BaseTextView paceLabel, @NonNull BaseTextView paceValue,
      @NonNull AppCompatImageView raceBanner, @NonNull ViewRaceCardLogoBinding raceCardLogo,
      @NonNull BaseTextView raceResultsInfo, @NonNull AppCompatImageView shareCta,
      @NonNull BaseTextView timeLabel, @NonNull BaseTextView timeValue) {
    this.rootView = rootView;
    this.activitySummaryCta = activitySummaryCta;
    this.congratsTextView = congratsTextView;
    this.distanceLabel = distanceLabel;
    this.distanceValue = distanceValue;
    this.firework1 = firework1;
    this.firework2 = firework2;
    this.firework3 = firework3;
    this.firework4 = firework4;
    this.firework5 = firework5;
    this.firework6 = firework6;
    this.firework7 = firework7;
    this.loaderImage = loaderImage;
    this.paceLabel = paceLabel;
    this.paceValue = paceValue;
    this.raceCardLogo = raceCardLogo;
    this.shareCta = shareCta;
    this.timeLabel = timeLabel;
    this.timeValue = timeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceCelebrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies a null parent and no attach, so no parent layout params are generated and nothing
    // is attached; the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualRaceCelebrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false gives the root parent-based layout params
    // while leaving attachment to the addView call below. A true attachToParent with a null parent
    // throws a NullPointerException there.
    View root = inflater.inflate(R.layout.virtual_race_celebration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceCelebrationBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each lookup sets id before searching, so after a break id still holds the failing view. For
    // example, if firework4 is absent, the eight lookups before it succeed, id becomes firework4,
    // the null check breaks, and the throw below names firework4.
    missingId: {
      id = R.id.activity_summary_cta;
      PrimaryButton activitySummaryCta = ViewBindings.findChildViewById(rootView, id);
      if (activitySummaryCta == null) {
        break missingId;
      }

      id = R.id.congrats_text_view;
      BaseTextView congratsTextView = ViewBindings.findChildViewById(rootView, id);
      if (congratsTextView == null) {
        break missingId;
      }

      id = R.id.content_scroll_view;
      ScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.distance_label;
      BaseTextView distanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (distanceLabel == null) {
        break missingId;
      }

      id = R.id.distance_value;
      BaseTextView distanceValue = ViewBindings.findChildViewById(rootView, id);
      if (distanceValue == null) {
        break missingId;
      }

      id = R.id.firework1;
      // Each FireworkView lookup casts the generic result on assignment, so a differently typed
      // view under a firework ID throws ClassCastException rather than the missing-view error.
      FireworkView firework1 = ViewBindings.findChildViewById(rootView, id);
      if (firework1 == null) {
        break missingId;
      }

      id = R.id.firework2;
      FireworkView firework2 = ViewBindings.findChildViewById(rootView, id);
      if (firework2 == null) {
        break missingId;
      }

      id = R.id.firework3;
      FireworkView firework3 = ViewBindings.findChildViewById(rootView, id);
      if (firework3 == null) {
        break missingId;
      }

      id = R.id.firework4;
      FireworkView firework4 = ViewBindings.findChildViewById(rootView, id);
      if (firework4 == null) {
        break missingId;
      }

      id = R.id.firework5;
      FireworkView firework5 = ViewBindings.findChildViewById(rootView, id);
      if (firework5 == null) {
        break missingId;
      }

      id = R.id.firework6;
      FireworkView firework6 = ViewBindings.findChildViewById(rootView, id);
      if (firework6 == null) {
        break missingId;
      }

      id = R.id.firework7;
      FireworkView firework7 = ViewBindings.findChildViewById(rootView, id);
      if (firework7 == null) {
        break missingId;
      }

      id = R.id.gw_completed_blue_top;
      AppCompatImageView gwCompletedBlueTop = ViewBindings.findChildViewById(rootView, id);
      if (gwCompletedBlueTop == null) {
        break missingId;
      }

      id = R.id.loader_image;
      ProgressBar loaderImage = ViewBindings.findChildViewById(rootView, id);
      if (loaderImage == null) {
        break missingId;
      }

      id = R.id.pace_label;
      BaseTextView paceLabel = ViewBindings.findChildViewById(rootView, id);
      if (paceLabel == null) {
        break missingId;
      }

      id = R.id.pace_value;
      BaseTextView paceValue = ViewBindings.findChildViewById(rootView, id);
      if (paceValue == null) {
        break missingId;
      }

      id = R.id.race_banner;
      AppCompatImageView raceBanner = ViewBindings.findChildViewById(rootView, id);
      if (raceBanner == null) {
        break missingId;
      }

      id = R.id.race_card_logo;
      // Fetched as a plain View because the nested binding checks the logo's own children.
      View raceCardLogo = ViewBindings.findChildViewById(rootView, id);
      if (raceCardLogo == null) {
        break missingId;
      }
      // A view missing inside the logo subtree makes this nested bind throw first, before
      // race_results_info, share_cta, time_label and time_value are checked.
      ViewRaceCardLogoBinding binding_raceCardLogo = ViewRaceCardLogoBinding.bind(raceCardLogo);

      id = R.id.race_results_info;
      BaseTextView raceResultsInfo = ViewBindings.findChildViewById(rootView, id);
      if (raceResultsInfo == null) {
        break missingId;
      }

      id = R.id.share_cta;
      AppCompatImageView shareCta = ViewBindings.findChildViewById(rootView, id);
      if (shareCta == null) {
        break missingId;
      }

      id = R.id.time_label;
      BaseTextView timeLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      id = R.id.time_value;
      BaseTextView timeValue = ViewBindings.findChildViewById(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeed. The cast requires the root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new VirtualRaceCelebrationBinding((ConstraintLayout) rootView, activitySummaryCta,
          congratsTextView, contentScrollView, distanceLabel, distanceValue, firework1, firework2,
          firework3, firework4, firework5, firework6, firework7, gwCompletedBlueTop, loaderImage,
          paceLabel, paceValue, raceBanner, binding_raceCardLogo, raceResultsInfo, shareCta,
          timeLabel, timeValue);
    }
    // Reached only through a break. getResourceName converts id into its resource name, which
    // becomes the text of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
