/*
 * Binds the group_challenge_create_cell layout, whose root view is itself an ActionCell, to a
 * typed holder. inflate builds the view tree and hands its root to bind, which casts that root and
 * stores it twice, once as the root and once as challengeSingleLineCell, so both fields refer to
 * the same view.
 */
package com.ixmevel.callevel.challenges.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.challenges.R;
import com.ixmevel.callevel.ui.ActionCell;

public final class GroupChallengeCreateCellBinding implements ViewBinding {
  @NonNull
  private final ActionCell rootView;

  @NonNull
  public final ActionCell challengeSingleLineCell;

  private GroupChallengeCreateCellBinding(@NonNull ActionCell rootView,
      @NonNull ActionCell challengeSingleLineCell) {
    this.rootView = rootView;
    this.challengeSingleLineCell = challengeSingleLineCell;
  }

  @Override
  @NonNull
  public ActionCell getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupChallengeCreateCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupChallengeCreateCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that bind receives the layout's own root; when
    // attachToParent is true, parent must be non-null, because the root is then added to it here.
    View root = inflater.inflate(R.layout.group_challenge_create_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupChallengeCreateCellBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ActionCell challengeSingleLineCell = (ActionCell) rootView;

    return new GroupChallengeCreateCellBinding((ActionCell) rootView, challengeSingleLineCell);
  }
}
