/*
 * Exposes a layout whose root view is a Toolbar. bind casts the passed view and uses the same
 * instance for both rootView and the public toolbar field, so changes made through either reach
 * one widget.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class ToolbarTransparentWhiteArrowLayoutBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar toolbar;

  private ToolbarTransparentWhiteArrowLayoutBinding(@NonNull Toolbar rootView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarTransparentWhiteArrowLayoutBinding bind(@NonNull View rootView) {
    // Null input is rejected with a NullPointerException whose message is just rootView, before
    // any cast is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    Toolbar toolbar = (Toolbar) rootView;

    return new ToolbarTransparentWhiteArrowLayoutBinding((Toolbar) rootView, toolbar);
  }
}
