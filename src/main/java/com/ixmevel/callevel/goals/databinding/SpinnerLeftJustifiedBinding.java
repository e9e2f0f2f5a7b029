/*
 * Wraps the spinner_left_justified layout, whose root is a BaseTextView, and exposes no child
 * views, only that root.
 */
package com.ixmevel.callevel.goals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.goals.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class SpinnerLeftJustifiedBinding implements ViewBinding {
  @NonNull
  private final BaseTextView rootView;

  private SpinnerLeftJustifiedBinding(@NonNull BaseTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public BaseTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerLeftJustifiedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerLeftJustifiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to derive layout params. When attachToParent is true the view is
    // added here, which needs a non-null parent.
    View root = inflater.inflate(R.layout.spinner_left_justified, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerLeftJustifiedBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The view is cast rather than looked up by id, so a view of another type throws
    // ClassCastException.
    return new SpinnerLeftJustifiedBinding((BaseTextView) rootView);
  }
}
