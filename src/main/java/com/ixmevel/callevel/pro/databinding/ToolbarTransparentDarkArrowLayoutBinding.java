/*
 * Wraps a layout made of a single Toolbar. bind checks the view for null, casts it to Toolbar and
 * stores it as the root, which is reachable only through getRoot.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class ToolbarTransparentDarkArrowLayoutBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  private ToolbarTransparentDarkArrowLayoutBinding(@NonNull Toolbar rootView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarTransparentDarkArrowLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view that is not a Toolbar makes this cast throw ClassCastException.
    Toolbar toolbar = (Toolbar) rootView;

    return new ToolbarTransparentDarkArrowLayoutBinding((Toolbar) rootView, toolbar);
  }
}
