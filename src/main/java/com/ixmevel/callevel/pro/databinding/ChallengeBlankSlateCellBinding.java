/*
 * Wraps a layout whose root is itself an ActionCell. No child lookup happens, so bind only checks
 * for null and casts, and both fields refer to the same view object.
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

public final class ChallengeBlankSlateCellBinding implements ViewBinding {
  @NonNull
  private final ActionCell rootView;

  /**
   * The same object as rootView, exposed publicly under the cell's own id name.
   */
  @NonNull
  public final ActionCell challengeBlankSlateCell;

  private ChallengeBlankSlateCellBinding(@NonNull ActionCell rootView,
      @NonNull ActionCell challengeBlankSlateCell) {
    this.rootView = rootView;
    this.challengeBlankSlateCell = challengeBlankSlateCell;
  }

  @Override
  @NonNull
  public ActionCell getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeBlankSlateCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.challenge_blank_slate_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeBlankSlateCellBinding bind(@NonNull View rootView) {
    // No id lookup can fail here, so an explicit null check gives a clear "rootView" message
    // instead of an error deeper in the cast or constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type raises ClassCastException here.
    ActionCell challengeBlankSlateCell = (ActionCell) rootView;

    return new ChallengeBlankSlateCellBinding((ActionCell) rootView, challengeBlankSlateCell);
  }
}
