/*
 * Binds the spacer_layout, whose root is a SpacerLayout with no child views to expose, so the
 * binding carries only its root. inflate creates the view and passes it to bind, which null-checks
 * and casts it.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.infoPage.spacer.SpacerLayout;

public final class SpacerLayoutBinding implements ViewBinding {
  @NonNull
  private final SpacerLayout rootView;

  private SpacerLayoutBinding(@NonNull SpacerLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SpacerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpacerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpacerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false only supplies layout params. Attaching happens below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.spacer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpacerLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a SpacerLayout, or this cast throws ClassCastException.
    return new SpacerLayoutBinding((SpacerLayout) rootView);
  }
}
