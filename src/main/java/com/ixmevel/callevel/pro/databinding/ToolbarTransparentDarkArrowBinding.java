package com.ixmevel.callevel.pro.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarTransparentDarkArrowBinding {
  private ToolbarTransparentDarkArrowBinding(Toolbar rootView) {
  }

  /**
   * Only a null root is rejected here. Any view that is not a Toolbar throws ClassCastException at
   * the cast.
   */
  public static ToolbarTransparentDarkArrowBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ToolbarTransparentDarkArrowBinding((Toolbar) rootView);
  }
}
