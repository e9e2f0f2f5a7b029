/*
 * Wraps the weekly progress item layout, whose root view is itself a ProgressCell with no required
 * children to look up. bind casts the root and stores it twice, as root and as progressCell.
 */
package com.ixmevel.callevel.challenges.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.challenges.R;
import com.ixmevel.callevel.ui.progress.ProgressCell;

public final class ItemWeeklyProgressBinding implements ViewBinding {
  @NonNull
  private final ProgressCell rootView;

  @NonNull
  public final ProgressCell progressCell;

  private ItemWeeklyProgressBinding(@NonNull ProgressCell rootView,
      @NonNull ProgressCell progressCell) {
    this.rootView = rootView;
    this.progressCell = progressCell;
  }

  @Override
  @NonNull
  public ProgressCell getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWeeklyProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWeeklyProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_weekly_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWeeklyProgressBinding bind(@NonNull View rootView) {
    // A null rootView stops here with a message naming the parameter, before any cast is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here; after it, rootView and progressCell
    // refer to the same object.
    ProgressCell progressCell = (ProgressCell) rootView;

    return new ItemWeeklyProgressBinding((ProgressCell) rootView, progressCell);
  }
}
