/*
 * Wraps a layout whose root is an ActionCell. inflate creates it and passes the root to bind,
 * which null-checks and casts it and exposes it both as getRoot() and as name; no child lookup
 * takes place.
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

public final class GroupchallengeInviteCellBinding implements ViewBinding {
  @NonNull
  private final ActionCell rootView;

  @NonNull
  public final ActionCell name;

  private GroupchallengeInviteCellBinding(@NonNull ActionCell rootView, @NonNull ActionCell name) {
    this.rootView = rootView;
    this.name = name;
  }

  @Override
  @NonNull
  public ActionCell getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupchallengeInviteCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the ActionCell root itself because attachment is deferred to the next step.
    View root = inflater.inflate(R.layout.groupchallenge_invite_cell, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupchallengeInviteCellBinding bind(@NonNull View rootView) {
    // Explicit null check, since @NonNull on the parameter is not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException for any root that is not an ActionCell.
    ActionCell name = (ActionCell) rootView;

    return new GroupchallengeInviteCellBinding((ActionCell) rootView, name);
  }
}
