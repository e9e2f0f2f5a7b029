/*
 * Binds the fragment_goals_wrapper layout, whose root is a single FrameLayout, to typed fields.
 * inflate builds the view and hands it to bind, which exposes that one root both as the root and
 * as the fragment container.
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

public final class FragmentGoalsWrapperBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  private FragmentGoalsWrapperBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoalsWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoalsWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so a non-null parent only supplies layout parameters; attaching
    // happens below instead, which means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_goals_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoalsWrapperBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root itself, so a root that is not a FrameLayout fails here with a
    // ClassCastException.
    FrameLayout fragmentContainer = (FrameLayout) rootView;

    return new FragmentGoalsWrapperBinding((FrameLayout) rootView, fragmentContainer);
  }
}
