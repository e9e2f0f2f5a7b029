/*
 * Wraps spinner_left_justified, whose root is a single BaseTextView with no named children. There
 * is nothing to look up, so the binding holds only that root, and bind performs just a null check
 * and a cast.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;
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
    View root = inflater.inflate(R.layout.spinner_left_justified, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerLeftJustifiedBinding bind(@NonNull View rootView) {
    // With no lookups to fail, this explicit check is the only guard against a null root, and its
    // message is just "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the only check on the layout: any root other than a BaseTextView fails with a
    // ClassCastException.
    return new SpinnerLeftJustifiedBinding((BaseTextView) rootView);
  }
}
