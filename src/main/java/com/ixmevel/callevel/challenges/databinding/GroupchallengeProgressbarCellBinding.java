/*
 * Binds the group-challenge progress bar cell layout to typed fields for its frequency bar, icon,
 * name, progress bar and value text. Both inflate overloads end in bind. bind looks up the five
 * required child ids in turn and either builds the binding or throws, naming the first id it could
 * not find. The root must be a LinearLayout, and the binding keeps only these view references.
 */
package com.ixmevel.callevel.challenges.databinding;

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

import com.ixmevel.callevel.challenges.R;
import com.ixmevel.callevel.challenges.ui.component.GroupChallengeFrequencyBar;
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
  public static GroupchallengeProgressbarCellBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupchallengeProgressbarCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the inflater can build layout params for the root, but
    // attaching is done below by hand; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.groupchallenge_progressbar_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupchallengeProgressbarCellBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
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

      // Reached only when all five lookups succeeded; the cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new GroupchallengeProgressbarCellBinding((LinearLayout) rootView, frequency, icon,
          name, progress, progressValue);
    }
    // id still holds the last id tried. If the icon lookup failed, for example, the message names
    // R.id.icon's resource name rather than the frequency id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
