/*
 * Wraps a loading-indicator layout rooted in a RelativeLayout, exposing that root and its
 * ProgressBar. bind accepts an existing view and checks for the single required child.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

public final class LoadingAnimationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout loadingAnimation;

  @NonNull
  public final ProgressBar loadingProgress;

  private LoadingAnimationBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout loadingAnimation, @NonNull ProgressBar loadingProgress) {
    this.rootView = rootView;
    this.loadingAnimation = loadingAnimation;
    this.loadingProgress = loadingProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingAnimationBinding bind(@NonNull View rootView) {
    // The root itself serves as loadingAnimation, so this field and getRoot return the same
    // object. The cast fails if the root is not a RelativeLayout.
    RelativeLayout loadingAnimation = (RelativeLayout) rootView;

    int id = R.id.loadingProgress;
    ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
    if (loadingProgress == null) {
      // Only one child is required, so the method throws directly instead of using a labelled
      // block.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new LoadingAnimationBinding((RelativeLayout) rootView, loadingAnimation, loadingProgress
        );
  }
}
