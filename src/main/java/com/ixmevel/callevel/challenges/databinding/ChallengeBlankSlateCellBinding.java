/*
 * Binds a layout whose root is itself an ActionCell, so no child lookup is needed. Both inflate
 * overloads route through bind, which only checks for null and casts the given view.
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

public final class ChallengeBlankSlateCellBinding implements ViewBinding {
  @NonNull
  private final ActionCell rootView;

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
  public static ChallengeBlankSlateCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeBlankSlateCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, so parent only lends layout params. It is added afterwards
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.challenge_blank_slate_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeBlankSlateCellBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and the exposed cell are the same object; a root that is not an ActionCell throws
    // ClassCastException.
    ActionCell challengeBlankSlateCell = (ActionCell) rootView;

    return new ChallengeBlankSlateCellBinding((ActionCell) rootView, challengeBlankSlateCell);
  }
}
