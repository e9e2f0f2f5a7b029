/*
 * Binds one workout row: name, subtitle, description and duration texts, a status icon, download,
 * downloading and start buttons, locked and upgrade panels, a sub view and a download progress
 * bar. inflate creates the row from its layout resource, optionally adds it to a parent, and then
 * calls bind. bind checks fourteen ids in order before building the instance. Eleven of these
 * views are exposed as public fields, and getRoot returns the inflated row itself.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixmevel.callevel.pro.R;

public final class AudioCoachingWorkoutItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is non-null once construction succeeds, because bind breaks out before the
   * constructor whenever a lookup returns null.
   */
  @NonNull
  public final TextView acEnrolledWorkoutDescription;

  @NonNull
  public final Button acEnrolledWorkoutDownload;

  @NonNull
  public final Button acEnrolledWorkoutDownloading;

  @NonNull
  public final TextView acEnrolledWorkoutDuration;

  @NonNull
  public final LinearLayout acEnrolledWorkoutLocked;

  @NonNull
  public final TextView acEnrolledWorkoutName;

  @NonNull
  public final Button acEnrolledWorkoutStart;

  @NonNull
  public final ImageView acEnrolledWorkoutStatusIcon;

  @NonNull
  public final ConstraintLayout acEnrolledWorkoutSubView;

  @NonNull
  public final LinearLayout acEnrolledWorkoutUpgrade;

  @NonNull
  public final ProgressBar downloadProgressBar;

  private AudioCoachingWorkoutItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout acEnrolledWorkoutContainer,
      @NonNull TextView acEnrolledWorkoutDescription, @NonNull Button acEnrolledWorkoutDownload,
      @NonNull Button acEnrolledWorkoutDownloading, @NonNull TextView acEnrolledWorkoutDuration,
      @NonNull LinearLayout acEnrolledWorkoutLocked, @NonNull TextView acEnrolledWorkoutSubtitle,
      @NonNull TextView acEnrolledWorkoutName, @NonNull Button acEnrolledWorkoutStart,
      @NonNull ImageView acEnrolledWorkoutStatusIcon,
      @NonNull ConstraintLayout acEnrolledWorkoutSubView,
      @NonNull LinearLayout acEnrolledWorkoutUpgrade, @NonNull TextView acEnrolledWorkoutUpgradeText,
      @NonNull ProgressBar downloadProgressBar) {
    this.rootView = rootView;
    this.acEnrolledWorkoutDescription = acEnrolledWorkoutDescription;
    this.acEnrolledWorkoutDownload = acEnrolledWorkoutDownload;
    this.acEnrolledWorkoutDownloading = acEnrolledWorkoutDownloading;
    this.acEnrolledWorkoutDuration = acEnrolledWorkoutDuration;
    this.acEnrolledWorkoutLocked = acEnrolledWorkoutLocked;
    this.acEnrolledWorkoutName = acEnrolledWorkoutName;
    this.acEnrolledWorkoutStart = acEnrolledWorkoutStart;
    this.acEnrolledWorkoutStatusIcon = acEnrolledWorkoutStatusIcon;
    this.acEnrolledWorkoutSubView = acEnrolledWorkoutSubView;
    this.acEnrolledWorkoutUpgrade = acEnrolledWorkoutUpgrade;
    this.downloadProgressBar = downloadProgressBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists, so callers must always state the parent and whether to
   * attach. When attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static AudioCoachingWorkoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView afterwards keeps root as the inflated row. If the inflater
    // attached the row itself, it would return the parent, and bind would then run against the
    // parent.
    View root = inflater.inflate(R.layout.audio_coaching_workout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the row has been added, so a missing view throws while the row is already
    // attached to the parent.
    return bind(root);
  }

  @NonNull
  public static AudioCoachingWorkoutItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = 2131427372;
      // The typed assignment casts the result; a different view class at this id throws
      // ClassCastException rather than the missing-id error.
      ConstraintLayout acEnrolledWorkoutContainer = rootView.findViewById(id);
      if (acEnrolledWorkoutContainer == null) {
        break missingId;
      }

      id = 2131427373;
      TextView acEnrolledWorkoutDescription = rootView.findViewById(id);
      if (acEnrolledWorkoutDescription == null) {
        break missingId;
      }

      id = 2131427374;
      Button acEnrolledWorkoutDownload = rootView.findViewById(id);
      if (acEnrolledWorkoutDownload == null) {
        break missingId;
      }

      id = 2131427375;
      Button acEnrolledWorkoutDownloading = rootView.findViewById(id);
      if (acEnrolledWorkoutDownloading == null) {
        break missingId;
      }

      id = 2131427376;
      TextView acEnrolledWorkoutDuration = rootView.findViewById(id);
      if (acEnrolledWorkoutDuration == null) {
        break missingId;
      }

      id = 2131427377;
      // The locked and upgrade panels are looked up as LinearLayout, so the layout must use that
      // class, or a subclass, at these ids.
      LinearLayout acEnrolledWorkoutLocked = rootView.findViewById(id);
      if (acEnrolledWorkoutLocked == null) {
        break missingId;
      }

      id = 2131427378;
      // The subtitle is checked between the locked panel and the name. Its position in this
      // sequence matches its position in the constructor's parameter list.
      TextView acEnrolledWorkoutSubtitle = rootView.findViewById(id);
      if (acEnrolledWorkoutSubtitle == null) {
        break missingId;
      }

      id = 2131427379;
      TextView acEnrolledWorkoutName = rootView.findViewById(id);
      if (acEnrolledWorkoutName == null) {
        break missingId;
      }

      id = 2131427380;
      Button acEnrolledWorkoutStart = rootView.findViewById(id);
      if (acEnrolledWorkoutStart == null) {
        break missingId;
      }

      id = 2131427381;
      ImageView acEnrolledWorkoutStatusIcon = rootView.findViewById(id);
      if (acEnrolledWorkoutStatusIcon == null) {
        break missingId;
      }

      id = 2131427382;
      ConstraintLayout acEnrolledWorkoutSubView = rootView.findViewById(id);
      if (acEnrolledWorkoutSubView == null) {
        break missingId;
      }

      id = 2131427383;
      LinearLayout acEnrolledWorkoutUpgrade = rootView.findViewById(id);
      if (acEnrolledWorkoutUpgrade == null) {
        break missingId;
      }

      id = 2131427384;
      TextView acEnrolledWorkoutUpgradeText = rootView.findViewById(id);
      if (acEnrolledWorkoutUpgradeText == null) {
        break missingId;
      }

      // The progress bar is checked last. If it and an earlier view were both missing, the error
      // would name the earlier one.
      id = 2131428090;
      ProgressBar downloadProgressBar = rootView.findViewById(id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      // Arguments bind to the constructor by position. Name, subtitle, description and duration
      // are all TextViews, so reordering them still compiles but assigns the wrong view to a
      // field.
      return new AudioCoachingWorkoutItemBinding((ConstraintLayout) rootView,
          acEnrolledWorkoutContainer, acEnrolledWorkoutDescription, acEnrolledWorkoutDownload,
          acEnrolledWorkoutDownloading, acEnrolledWorkoutDuration, acEnrolledWorkoutLocked,
          acEnrolledWorkoutSubtitle, acEnrolledWorkoutName, acEnrolledWorkoutStart,
          acEnrolledWorkoutStatusIcon, acEnrolledWorkoutSubView, acEnrolledWorkoutUpgrade,
          acEnrolledWorkoutUpgradeText, downloadProgressBar);
    }
    // Control reaches here only through a break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
