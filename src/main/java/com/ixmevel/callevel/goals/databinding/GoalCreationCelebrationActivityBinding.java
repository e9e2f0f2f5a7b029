/*
 * A view binding for goal_creation_celebration_activity that holds only its FrameLayout root.
 * Because there are no child lookups, bind can fail only on a null view or on a root of another
 * type.
 */
package com.ixmevel.callevel.goals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.goals.R;

/**
 * Binding for goal_creation_celebration_activity. Only the root is bound; the activity finds the
 * children itself.
 */
public final class GoalCreationCelebrationActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private GoalCreationCelebrationActivityBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoalCreationCelebrationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoalCreationCelebrationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached below instead of through inflate, so that bind receives the inflated
    // FrameLayout and not the parent.
    View root = inflater.inflate(R.layout.goal_creation_celebration_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoalCreationCelebrationActivityBinding bind(@NonNull View rootView) {
    // An explicit check, because the @NonNull annotation does not stop Java callers from passing
    // null at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new GoalCreationCelebrationActivityBinding((FrameLayout) rootView);
  }
}
