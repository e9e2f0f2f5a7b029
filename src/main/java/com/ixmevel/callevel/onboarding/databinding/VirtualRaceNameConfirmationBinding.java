/*
 * Gives typed access to the virtual race name confirmation layout, a ConstraintLayout root holding
 * two buttons (one PrimaryButton, one SecondaryButton) and four text views. inflate builds the
 * tree from the layout resource and passes the root to bind. bind casts the root, which doubles as
 * containerView, then resolves the six children by id in a fixed order. It throws naming the first
 * one that is missing. Fields are set once in the private constructor and never change.
 */
package com.ixmevel.callevel.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.onboarding.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class VirtualRaceNameConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The cast root rather than a looked-up child, so it and rootView are one object.
   */
  @NonNull
  public final ConstraintLayout containerView;

  @NonNull
  public final PrimaryButton correctNameButton;

  @NonNull
  public final SecondaryButton incorrectNameButton;

  @NonNull
  public final BaseTextView nameView;

  @NonNull
  public final BaseTextView subtitleView;

  @NonNull
  public final BaseTextView teamNameView;

  @NonNull
  public final BaseTextView titleView;

  private VirtualRaceNameConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerView, @NonNull PrimaryButton correctNameButton,
      @NonNull SecondaryButton incorrectNameButton, @NonNull BaseTextView nameView,
      @NonNull BaseTextView subtitleView, @NonNull BaseTextView teamNameView,
      @NonNull BaseTextView titleView) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.correctNameButton = correctNameButton;
    this.incorrectNameButton = incorrectNameButton;
    this.nameView = nameView;
    this.subtitleView = subtitleView;
    this.teamNameView = teamNameView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceNameConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root that has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualRaceNameConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent here only feeds the root's layout params; attachToRoot false leaves attaching to the
    // branch below.
    View root = inflater.inflate(R.layout.virtual_race_name_confirmation, parent, false);
    // A true attachToParent requires a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceNameConfirmationBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id left in id.
    int id;
    missingId: {
      // The cast precedes every lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException rather than the missing-view message.
      ConstraintLayout containerView = (ConstraintLayout) rootView;

      id = R.id.correct_name_button;
      // Children are checked in this order and the first absent one ends the block. For example,
      // if both correct_name_button and title_view are missing, only correct_name_button is
      // reported.
      PrimaryButton correctNameButton = ViewBindings.findChildViewById(rootView, id);
      if (correctNameButton == null) {
        break missingId;
      }

      id = R.id.incorrect_name_button;
      SecondaryButton incorrectNameButton = ViewBindings.findChildViewById(rootView, id);
      if (incorrectNameButton == null) {
        break missingId;
      }

      id = R.id.name_view;
      BaseTextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      BaseTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.team_name_view;
      BaseTextView teamNameView = ViewBindings.findChildViewById(rootView, id);
      if (teamNameView == null) {
        break missingId;
      }

      id = R.id.title_view;
      BaseTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only once all six lookups have returned views.
      return new VirtualRaceNameConfirmationBinding((ConstraintLayout) rootView, containerView,
          correctNameButton, incorrectNameButton, nameView, subtitleView, teamNameView, titleView);
    }
    // The numeric id left by the failed lookup is turned into its full package:type/entry resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
