/*
 * Binds a layout whose root is a FrameLayout. bind looks up no children; it only null-checks and
 * casts the root, and getRoot() returns that root.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;

public final class FragmentGoalsWrapperBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentGoalsWrapperBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoalsWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_goals_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoalsWrapperBinding bind(@NonNull View rootView) {
    // No child lookup touches rootView, and casting null succeeds. Without this check a null root
    // would end up in the binding; with it, a null root throws NullPointerException with the
    // message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException here.
    FrameLayout fragmentContainer = (FrameLayout) rootView;

    return new FragmentGoalsWrapperBinding((FrameLayout) rootView, fragmentContainer);
  }
}
