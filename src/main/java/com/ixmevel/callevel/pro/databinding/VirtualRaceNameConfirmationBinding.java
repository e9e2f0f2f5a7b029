/*
 * Binds a confirmation screen that shows a name and a team name, with buttons to confirm or reject
 * it, plus title and subtitle text. Both inflate methods lead to bind. bind casts the root to
 * ConstraintLayout, finds six children by id, and stops at the first absent one with a
 * NullPointerException naming it. The resulting object exposes the two buttons and the two name
 * views; the root, which also serves as the container, is reached through getRoot.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class VirtualRaceNameConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButton correctNameButton;

  @NonNull
  public final SecondaryButton incorrectNameButton;

  @NonNull
  public final BaseTextView nameView;

  @NonNull
  public final BaseTextView teamNameView;

  /**
   * containerView and rootView are the same object, as bind passes the root for both. The title
   * and subtitle are checked in bind but not kept as fields.
   */
  private VirtualRaceNameConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerView, @NonNull PrimaryButton correctNameButton,
      @NonNull SecondaryButton incorrectNameButton, @NonNull BaseTextView nameView,
      @NonNull BaseTextView subtitleView, @NonNull BaseTextView teamNameView,
      @NonNull BaseTextView titleView) {
    this.rootView = rootView;
    this.correctNameButton = correctNameButton;
    this.incorrectNameButton = incorrectNameButton;
    this.nameView = nameView;
    this.teamNameView = teamNameView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceNameConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root's XML layout attributes are not applied as
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualRaceNameConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the inflated root for bind. A true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.virtual_race_name_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceNameConfirmationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      // The container is the root itself, so it is cast instead of looked up. Because this cast
      // runs before any lookup, a root of the wrong type throws ClassCastException before any
      // missing child could be reported.
      ConstraintLayout containerView = (ConstraintLayout) rootView;

      // These ids use underscore names, and getResourceName reports them that way; for example, a
      // missing confirm button gives a message ending in correct_name_button.
      id = R.id.correct_name_button;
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

      // The root is passed twice, once as the root and once as the container.
      return new VirtualRaceNameConfirmationBinding((ConstraintLayout) rootView, containerView,
          correctNameButton, incorrectNameButton, nameView, subtitleView, teamNameView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
