/*
 * Confirms a view is non-null and casts it to Toolbar, throwing ClassCastException otherwise; the
 * resulting binding exposes no views and holds no reference.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarFlatLayoutBinding {
  private ToolbarFlatLayoutBinding(Toolbar rootView) {
  }

  public static ToolbarFlatLayoutBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ToolbarFlatLayoutBinding((Toolbar) rootView);
  }
}
