/*
 * Binds the primary goal cell layout, exposing the root LinearLayout both through getRoot and as
 * innerCell; bind performs no child lookups.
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

public final class FriendProfilePrimaryGoalCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout innerCell;

  private FriendProfilePrimaryGoalCellBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout innerCell) {
    this.rootView = rootView;
    this.innerCell = innerCell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendProfilePrimaryGoalCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendProfilePrimaryGoalCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added by hand, so the layout root, not parent, reaches bind; a
    // null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.friend_profile_primary_goal_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendProfilePrimaryGoalCellBinding bind(@NonNull View rootView) {
    // The only failure bind checks for is a null root, which would otherwise be stored in both
    // NonNull fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // innerCell is the root itself, not a child; a root of another type throws ClassCastException.
    LinearLayout innerCell = (LinearLayout) rootView;

    return new FriendProfilePrimaryGoalCellBinding((LinearLayout) rootView, innerCell);
  }
}
