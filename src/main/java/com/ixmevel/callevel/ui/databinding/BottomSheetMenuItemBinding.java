/*
 * Wraps the bottom_sheet_menu_item layout, whose whole content is one BaseTextView acting as both
 * root and menuOptionBottomSheet. inflate builds the view and passes it to bind, which checks for
 * null and casts it once for both fields, so no child search takes place.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.R;

public final class BottomSheetMenuItemBinding implements ViewBinding {
  @NonNull
  private final BaseTextView rootView;

  /**
   * Always the same instance as the root; bind does not search for it.
   */
  @NonNull
  public final BaseTextView menuOptionBottomSheet;

  private BottomSheetMenuItemBinding(@NonNull BaseTextView rootView,
      @NonNull BaseTextView menuOptionBottomSheet) {
    this.rootView = rootView;
    this.menuOptionBottomSheet = menuOptionBottomSheet;
  }

  @Override
  @NonNull
  public BaseTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create LayoutParams for the new view; with attachToParent true it
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.bottom_sheet_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetMenuItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the menu option view, so the child search is skipped; a root that is not
    // a BaseTextView throws ClassCastException here.
    BaseTextView menuOptionBottomSheet = (BaseTextView) rootView;

    return new BottomSheetMenuItemBinding((BaseTextView) rootView, menuOptionBottomSheet);
  }
}
