/*
 * A view binding for goal_fragment_start_layout that wraps its LinearLayout root and nothing else.
 * Both inflate overloads inflate the layout detached, attach it if asked, then pass the view to
 * bind.
 */
package com.ixmevel.callevel.goals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.goals.R;

/**
 * Binding for goal_fragment_start_layout, the start block that the goal screens include; the
 * screens use only its root.
 */
public final class GoalFragmentStartLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private GoalFragmentStartLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoalFragmentStartLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The short overload uses no parent and no attaching, so the returned root still has to be
    // added somewhere by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoalFragmentStartLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.goal_fragment_start_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoalFragmentStartLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root other than a LinearLayout fails here with ClassCastException.
    return new GoalFragmentStartLayoutBinding((LinearLayout) rootView);
  }
}
