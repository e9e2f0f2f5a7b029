/*
 * Binds the all-weeks challenge header layout, a ConstraintLayout root with duration, subtitle and
 * title texts. inflate creates the layout and passes it to bind. bind looks up the three ids in
 * turn and builds the binding only when all are present; otherwise it throws naming the missing
 * id.
 */
package com.ixmevel.callevel.challenges.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.challenges.R;

public final class PartialLayoutAllWeeksChallengeHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView challengeDuration;

  @NonNull
  public final TextView challengeSubtitle;

  @NonNull
  public final TextView challengeTitle;

  private PartialLayoutAllWeeksChallengeHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView challengeDuration, @NonNull TextView challengeSubtitle,
      @NonNull TextView challengeTitle) {
    this.rootView = rootView;
    this.challengeDuration = challengeDuration;
    this.challengeSubtitle = challengeSubtitle;
    this.challengeTitle = challengeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialLayoutAllWeeksChallengeHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching, so the root has no container yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialLayoutAllWeeksChallengeHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the root is added to it below when attachToParent
    // is set, and a null parent with true fails there.
    View root = inflater.inflate(R.layout.partial_layout_all_weeks_challenge_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialLayoutAllWeeksChallengeHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Duration is checked first, then subtitle, then title; the first null stops the remaining
      // lookups.
      id = R.id.challenge_duration;
      TextView challengeDuration = ViewBindings.findChildViewById(rootView, id);
      if (challengeDuration == null) {
        break missingId;
      }

      id = R.id.challenge_subtitle;
      TextView challengeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (challengeSubtitle == null) {
        break missingId;
      }

      id = R.id.challenge_title;
      TextView challengeTitle = ViewBindings.findChildViewById(rootView, id);
      if (challengeTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new PartialLayoutAllWeeksChallengeHeaderBinding((ConstraintLayout) rootView,
          challengeDuration, challengeSubtitle, challengeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
