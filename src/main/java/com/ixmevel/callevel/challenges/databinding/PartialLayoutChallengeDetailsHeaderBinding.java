/*
 * Binds the challenge details header, a ConstraintLayout root with a subtitle text and a
 * SectionHeader for the title. inflate hands the inflated view to bind, which finds both children
 * or throws naming whichever id it could not find first.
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
import com.ixmevel.callevel.ui.header.SectionHeader;

public final class PartialLayoutChallengeDetailsHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView challengeSubtitle;

  @NonNull
  public final SectionHeader challengeTitleSectionHeader;

  private PartialLayoutChallengeDetailsHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView challengeSubtitle,
      @NonNull SectionHeader challengeTitleSectionHeader) {
    this.rootView = rootView;
    this.challengeSubtitle = challengeSubtitle;
    this.challengeTitleSectionHeader = challengeTitleSectionHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialLayoutChallengeDetailsHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialLayoutChallengeDetailsHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, and addView attaches the root when asked; a null parent
    // with attachToParent true fails there.
    View root = inflater.inflate(R.layout.partial_layout_challenge_details_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialLayoutChallengeDetailsHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.challenge_subtitle;
      TextView challengeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (challengeSubtitle == null) {
        break missingId;
      }

      // Reached only after the subtitle was found; if both views are missing, challenge_subtitle
      // is the one reported.
      id = R.id.challenge_title_section_header;
      SectionHeader challengeTitleSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (challengeTitleSectionHeader == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout or the cast throws ClassCastException.
      return new PartialLayoutChallengeDetailsHeaderBinding((ConstraintLayout) rootView,
          challengeSubtitle, challengeTitleSectionHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
