/*
 * Binds the no-goal call-to-action layout, whose single exposed view is the root LinearLayout
 * itself, so bind does no child lookups and no missing-id error can occur.
 */
package com.ixmevel.callevel.friends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.friends.R;

public final class FriendProfileNoGoalCtaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout noGoalCell;

  private FriendProfileNoGoalCtaBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout noGoalCell) {
    this.rootView = rootView;
    this.noGoalCell = noGoalCell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendProfileNoGoalCtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendProfileNoGoalCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.friend_profile_no_goal_cta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendProfileNoGoalCtaBinding bind(@NonNull View rootView) {
    // With no lookup that could fail, this check is what keeps a null root from being stored in
    // the NonNull fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // noGoalCell and rootView end up as the same object; a root that is not a LinearLayout throws
    // ClassCastException.
    LinearLayout noGoalCell = (LinearLayout) rootView;

    return new FriendProfileNoGoalCtaBinding((LinearLayout) rootView, noGoalCell);
  }
}
