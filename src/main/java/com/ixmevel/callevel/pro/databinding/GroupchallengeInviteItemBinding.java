/*
 * Wraps a layout whose root is an ActionCell. inflate creates the layout and hands its root to
 * bind. bind null-checks and casts that root and stores it as both getRoot() and
 * challengeInviteSingleLineCell, so both refer to one object.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;

public final class GroupchallengeInviteItemBinding implements ViewBinding {
  @NonNull
  private final ActionCell rootView;

  @NonNull
  public final ActionCell challengeInviteSingleLineCell;

  private GroupchallengeInviteItemBinding(@NonNull ActionCell rootView,
      @NonNull ActionCell challengeInviteSingleLineCell) {
    this.rootView = rootView;
    this.challengeInviteSingleLineCell = challengeInviteSingleLineCell;
  }

  @Override
  @NonNull
  public ActionCell getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupchallengeInviteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false yields the layout's ActionCell root; with true the inflater
    // would return parent, which bind would then try to cast.
    View root = inflater.inflate(R.layout.groupchallenge_invite_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupchallengeInviteItemBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation, so a null root is caught here by hand.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not an ActionCell causes a ClassCastException.
    ActionCell challengeInviteSingleLineCell = (ActionCell) rootView;

    return new GroupchallengeInviteItemBinding((ActionCell) rootView, challengeInviteSingleLineCell
        );
  }
}
