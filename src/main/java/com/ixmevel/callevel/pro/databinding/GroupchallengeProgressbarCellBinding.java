/*
 * Binds the progress bar cell layout, keeping typed references to a frequency bar, an icon, a name
 * text, a progress bar and a progress value text under a LinearLayout root. inflate creates the
 * tree and passes it to bind, which resolves the five children in a fixed order and stores them in
 * final fields.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.component.GroupChallengeFrequencyBar;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class GroupchallengeProgressbarCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GroupChallengeFrequencyBar frequency;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final BaseTextView name;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final BaseTextView progressValue;

  private GroupchallengeProgressbarCellBinding(@NonNull LinearLayout rootView,
      @NonNull GroupChallengeFrequencyBar frequency, @NonNull AppCompatImageView icon,
      @NonNull BaseTextView name, @NonNull ProgressBar progress,
      @NonNull BaseTextView progressValue) {
    this.rootView = rootView;
    this.frequency = frequency;
    this.icon = icon;
    this.name = name;
    this.progress = progress;
    this.progressValue = progressValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupchallengeProgressbarCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the view is added to it by hand after
    // inflation with attach set to false.
    @NonNull View root = inflater.inflate(R.layout.groupchallenge_progressbar_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupchallengeProgressbarCellBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a lookup fails it still holds that child's ID for the
    // message below.
    int id;
    // Lookups run frequency, icon, name, progress, progressValue; if, say, icon is missing, the
    // block exits at that check and name, progress and progressValue are never looked up.
    missingId: {
      id = R.id.frequency;
      GroupChallengeFrequencyBar frequency = ViewBindings.findChildViewById(rootView, id);
      if (frequency == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      BaseTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressValue;
      BaseTextView progressValue = ViewBindings.findChildViewById(rootView, id);
      if (progressValue == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for any other root type.
      return new GroupchallengeProgressbarCellBinding((LinearLayout) rootView, frequency, icon,
          name, progress, progressValue);
    }
    // Only the first missing ID is reported, by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
