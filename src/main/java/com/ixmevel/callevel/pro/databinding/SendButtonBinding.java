/*
 * Wraps a layout whose root is itself an image button, exposing that one view both as the root and
 * as postButton. Only bind is offered, so the caller supplies an already created view, which bind
 * checks for null and casts.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;

public final class SendButtonBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageButton rootView;

  @NonNull
  public final AppCompatImageButton postButton;

  private SendButtonBinding(@NonNull AppCompatImageButton rootView,
      @NonNull AppCompatImageButton postButton) {
    this.rootView = rootView;
    this.postButton = postButton;
  }

  @Override
  @NonNull
  public AppCompatImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static SendButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not an AppCompatImageButton.
    AppCompatImageButton postButton = (AppCompatImageButton) rootView;

    return new SendButtonBinding((AppCompatImageButton) rootView, postButton
        );
  }
}
