/*
 * Wraps a layout whose root view is itself a Toolbar, giving typed access to it through the
 * ViewBinding root; bind checks and casts a view, then hands it to the private constructor as both
 * arguments.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/**
 * The generated class to help bind views inside the view hierarchy of the toolbar_layout_debug_settings.xml file.
 */
public final class ToolbarLayoutDebugSettingsBinding implements ViewBinding {
  @NonNull
  private final androidx.appcompat.widget.Toolbar rootView;

  private ToolbarLayoutDebugSettingsBinding(@NonNull androidx.appcompat.widget.Toolbar rootView,
                                            @NonNull androidx.appcompat.widget.Toolbar debugSettingsToolbar) {
    // Only the root is stored, so getRoot is the single way to reach the toolbar.
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarLayoutDebugSettingsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the given view is not a Toolbar.
    Toolbar debugSettingsToolbar = (androidx.appcompat.widget.Toolbar) rootView;

    return new ToolbarLayoutDebugSettingsBinding((androidx.appcompat.widget.Toolbar) rootView,
        debugSettingsToolbar
);
  }
}
