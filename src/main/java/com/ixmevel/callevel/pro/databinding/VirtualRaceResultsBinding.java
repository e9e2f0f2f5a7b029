/*
 * Binds the virtual_race_results layout, a ConstraintLayout showing the distance, pace and time of
 * a finished race. Each statistic sits in its own ConstraintLayout with a label and a value. The
 * layout also holds a flag, a title, an info icon, a pause note, a "calculating" text with a
 * progress bar, and a Barrier. bind makes sixteen ordered lookups and constructs the object only
 * when all of them succeed. The instance keeps the views a caller fills in or shows and hides.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class VirtualRaceResultsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each statistic has a stat layout and a value field; distance and pace also expose their
   * labels, while the time label is required by bind but not kept.
   */
  @NonNull
  public final BaseTextView distanceLabel;

  @NonNull
  public final ConstraintLayout distanceStatLayout;

  @NonNull
  public final BaseTextView distanceValue;

  @NonNull
  public final BaseTextView paceLabel;

  @NonNull
  public final ConstraintLayout paceStatLayout;

  @NonNull
  public final BaseTextView paceValue;

  @NonNull
  public final BaseTextView racePauseInfo;

  @NonNull
  public final ImageView raceResultInfoIcon;

  /**
   * The calculating text and progress bar are plain fields; choosing between them and the value
   * fields is left to the caller.
   */
  @NonNull
  public final BaseTextView raceResultsCalculatingText;

  @NonNull
  public final ProgressBar raceResultsProgressBar;

  @NonNull
  public final ConstraintLayout timeStatLayout;

  @NonNull
  public final BaseTextView timeValue;

  /**
   * Takes the root and all sixteen children in bind's lookup order, so adding a view to the layout
   * means extending bind, this signature and the constructor call together.
   */
  private VirtualRaceResultsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView distanceLabel, @NonNull ConstraintLayout distanceStatLayout,
      @NonNull BaseTextView distanceValue, @NonNull BaseTextView paceLabel,
      @NonNull ConstraintLayout paceStatLayout, @NonNull BaseTextView paceValue,
      @NonNull ImageView raceFlag, @NonNull BaseTextView racePauseInfo,
      @NonNull ImageView raceResultInfoIcon, @NonNull BaseTextView raceResultTitle,
      @NonNull BaseTextView raceResultsCalculatingText, @NonNull ProgressBar raceResultsProgressBar,
      @NonNull Barrier statBarrier, @NonNull BaseTextView timeLabel,
      @NonNull ConstraintLayout timeStatLayout, @NonNull BaseTextView timeValue) {
    this.rootView = rootView;
    this.distanceLabel = distanceLabel;
    this.distanceStatLayout = distanceStatLayout;
    this.distanceValue = distanceValue;
    this.paceLabel = paceLabel;
    this.paceStatLayout = paceStatLayout;
    this.paceValue = paceValue;
    this.racePauseInfo = racePauseInfo;
    this.raceResultInfoIcon = raceResultInfoIcon;
    this.raceResultsCalculatingText = raceResultsCalculatingText;
    this.raceResultsProgressBar = raceResultsProgressBar;
    this.timeStatLayout = timeStatLayout;
    this.timeValue = timeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach; attachment, if requested, happens below with parent required to
    // be non-null.
    View root = inflater.inflate(R.layout.virtual_race_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceResultsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // findChildViewById is generic, so each assignment carries an implicit cast; a view found
      // under the right ID but of the wrong class throws ClassCastException here rather than the
      // missing-view error.
      id = R.id.distance_label;
      BaseTextView distanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (distanceLabel == null) {
        break missingId;
      }

      id = R.id.distance_stat_layout;
      ConstraintLayout distanceStatLayout = ViewBindings.findChildViewById(rootView, id);
      if (distanceStatLayout == null) {
        break missingId;
      }

      id = R.id.distance_value;
      BaseTextView distanceValue = ViewBindings.findChildViewById(rootView, id);
      if (distanceValue == null) {
        break missingId;
      }

      id = R.id.pace_label;
      BaseTextView paceLabel = ViewBindings.findChildViewById(rootView, id);
      if (paceLabel == null) {
        break missingId;
      }

      id = R.id.pace_stat_layout;
      ConstraintLayout paceStatLayout = ViewBindings.findChildViewById(rootView, id);
      if (paceStatLayout == null) {
        break missingId;
      }

      id = R.id.pace_value;
      BaseTextView paceValue = ViewBindings.findChildViewById(rootView, id);
      if (paceValue == null) {
        break missingId;
      }

      // race_flag and race_result_title are required even though the instance keeps neither, so
      // deleting them from the layout breaks bind.
      id = R.id.race_flag;
      ImageView raceFlag = ViewBindings.findChildViewById(rootView, id);
      if (raceFlag == null) {
        break missingId;
      }

      id = R.id.race_pause_info;
      BaseTextView racePauseInfo = ViewBindings.findChildViewById(rootView, id);
      if (racePauseInfo == null) {
        break missingId;
      }

      id = R.id.race_result_info_icon;
      ImageView raceResultInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (raceResultInfoIcon == null) {
        break missingId;
      }

      id = R.id.race_result_title;
      BaseTextView raceResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (raceResultTitle == null) {
        break missingId;
      }

      id = R.id.race_results_calculating_text;
      BaseTextView raceResultsCalculatingText = ViewBindings.findChildViewById(rootView, id);
      if (raceResultsCalculatingText == null) {
        break missingId;
      }

      id = R.id.race_results_progress_bar;
      ProgressBar raceResultsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (raceResultsProgressBar == null) {
        break missingId;
      }

      // A Barrier is a ConstraintLayout helper but still a View with an ID, so it is found and
      // required like the other children.
      id = R.id.stat_barrier;
      Barrier statBarrier = ViewBindings.findChildViewById(rootView, id);
      if (statBarrier == null) {
        break missingId;
      }

      id = R.id.time_label;
      BaseTextView timeLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      id = R.id.time_stat_layout;
      ConstraintLayout timeStatLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeStatLayout == null) {
        break missingId;
      }

      // Last lookup: a tree missing only time_value passes fifteen checks before failing here, and
      // the message then names time_value.
      id = R.id.time_value;
      BaseTextView timeValue = ViewBindings.findChildViewById(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new VirtualRaceResultsBinding((ConstraintLayout) rootView, distanceLabel,
          distanceStatLayout, distanceValue, paceLabel, paceStatLayout, paceValue, raceFlag,
          racePauseInfo, raceResultInfoIcon, raceResultTitle, raceResultsCalculatingText,
          raceResultsProgressBar, statBarrier, timeLabel, timeStatLayout, timeValue);
    }
    // id holds the first ID in lookup order that returned null, because every failure leaves the
    // block immediately.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
