/*
 * Wraps a layout whose root is an ActionCell. inflate creates the layout and passes its root to
 * bind, which null-checks it, casts it and exposes it both through getRoot() and as
 * challengeNotifToggle, without searching children.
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

public final class GroupchallengeNotificationItemBinding implements ViewBinding {
  @NonNull
  private final ActionCell rootView;

  @NonNull
  public final ActionCell challengeNotifToggle;

  private GroupchallengeNotificationItemBinding(@NonNull ActionCell rootView,
      @NonNull ActionCell challengeNotifToggle) {
    this.rootView = rootView;
    this.challengeNotifToggle = challengeNotifToggle;
  }

  @Override
  @NonNull
  public ActionCell getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupchallengeNotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so the returned view is the cell root that bind expects.
    View root = inflater.inflate(R.layout.groupchallenge_notification_item, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupchallengeNotificationItemBinding bind(@NonNull View rootView) {
    // The parameter annotation is not enforced at run time, so null is rejected explicitly with
    // the parameter's name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting throws ClassCastException when the root is not an ActionCell.
    ActionCell challengeNotifToggle = (ActionCell) rootView;

    return new GroupchallengeNotificationItemBinding((ActionCell) rootView, challengeNotifToggle);
  }
}
