/*
 * Holds the root ConstraintLayout of the goal coach layout and exposes it both as the root and as
 * the main field. The inflate overloads inflate the layout and hand the resulting view to bind,
 * which wraps it without looking up any children.
 */
package com.ixmevel.callevel.goals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.goals.R;

/**
 * A view binding, which allows you to more easily write code that interacts with views.
 */
public final class ActivityGoalCoachBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  private final ConstraintLayout rootView;

  private ActivityGoalCoachBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main) {
    this.rootView = rootView;
    this.main = main;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoalCoachBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoalCoachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching lets the parent supply layout parameters. When
    // attachToParent is true the view is added on the next line, so parent must not be null in
    // that case.
    View root = inflater.inflate(R.layout.activity_goal_coach, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoalCoachBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view itself is the main view, so both fields refer to the same object; a root that
    // is not a ConstraintLayout fails this cast.
    ConstraintLayout main = (ConstraintLayout) rootView;

    return new ActivityGoalCoachBinding((ConstraintLayout) rootView, main);
  }
}
