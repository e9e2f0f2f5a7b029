/*
 * Wraps a root view that the caller has already inflated, typed as LinearLayout, without looking
 * up any child views.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for feelings_rating_layout: the feelings rating that the CSAT modal includes.
 */
public final class FeelingsRatingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FeelingsRatingLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeelingsRatingLayoutBinding bind(@NonNull View rootView) {
    // A null root is rejected with the message rootView before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Any root that is not a LinearLayout fails here with a ClassCastException.
    return new FeelingsRatingLayoutBinding((LinearLayout) rootView);
  }
}
