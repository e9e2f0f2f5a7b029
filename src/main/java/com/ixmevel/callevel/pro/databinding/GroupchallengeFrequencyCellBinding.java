/*
 * Wraps a layout whose root is a GroupChallengeProgressCell. inflate creates that layout and hands
 * its root to bind. bind checks for null and casts the root, then stores it as both getRoot() and
 * progressCell, since there are no child views to look up.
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

public final class GroupchallengeFrequencyCellBinding implements ViewBinding {
  @NonNull
  private final GroupChallengeProgressCell rootView;

  @NonNull
  public final GroupChallengeProgressCell progressCell;

  private GroupchallengeFrequencyCellBinding(@NonNull GroupChallengeProgressCell rootView,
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
  public static GroupchallengeFrequencyCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the cell root rather than parent, which bind
    // then casts.
    View root = inflater.inflate(R.layout.groupchallenge_frequency_cell, parent, false);
    if (attachToParent) {
      // Fails on a null parent if attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupchallengeFrequencyCellBinding bind(@NonNull View rootView) {
    // Rejects a null root explicitly; the annotation alone does not prevent one at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a GroupChallengeProgressCell.
    GroupChallengeProgressCell progressCell = (GroupChallengeProgressCell) rootView;

    return new GroupchallengeFrequencyCellBinding((GroupChallengeProgressCell) rootView,
        progressCell);
  }
}
