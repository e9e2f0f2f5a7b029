/*
 * Binds a layout whose root view is itself the group challenge progress cell, so there are no
 * children to look up. bind checks the view for null and casts it, and the one object is stored as
 * both the root and the progressCell field.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.challenges.ui.component.GroupChallengeProgressCell;
import com.ixmevel.callevel.pro.R;

public final class GroupchallengeProgressCellBinding implements ViewBinding {
  @NonNull
  private final GroupChallengeProgressCell rootView;

  @NonNull
  public final GroupChallengeProgressCell progressCell;

  private GroupchallengeProgressCellBinding(@NonNull GroupChallengeProgressCell rootView,
      @NonNull GroupChallengeProgressCell progressCell) {
    this.rootView = rootView;
    this.progressCell = progressCell;
  }

  @Override
  @NonNull
  public GroupChallengeProgressCell getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupchallengeProgressCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only shapes layout params; attaching is done by
    // hand just after, which needs a non-null parent.
    @NonNull View root = inflater.inflate(R.layout.groupchallenge_progress_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupchallengeProgressCellBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException here.
    GroupChallengeProgressCell progressCell = (GroupChallengeProgressCell) rootView;

    return new GroupchallengeProgressCellBinding((GroupChallengeProgressCell) rootView, progressCell
        );
  }
}
