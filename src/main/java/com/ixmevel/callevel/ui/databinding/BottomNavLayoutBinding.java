/*
 * Wraps the bottom_nav_layout layout, whose root is itself a BottomNavigationView, so the binding
 * holds only that root and looks up no children. inflate builds the layout and passes it to bind,
 * which checks for null and casts.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.ui.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class BottomNavLayoutBinding implements ViewBinding {
  @NonNull
  private final BottomNavigationView rootView;

  private BottomNavLayoutBinding(@NonNull BottomNavigationView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public BottomNavigationView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomNavLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomNavLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; attaching happens next and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_nav_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomNavLayoutBinding bind(@NonNull View rootView) {
    // The explicit check reports a null root as NullPointerException("rootView"); a root of any
    // other type fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BottomNavLayoutBinding((BottomNavigationView) rootView);
  }
}
