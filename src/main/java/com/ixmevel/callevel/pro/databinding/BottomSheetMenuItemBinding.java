/*
 * Binds a layout whose root is itself the single menu text view, so the root and
 * menuOptionBottomSheet are the same object.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class BottomSheetMenuItemBinding implements ViewBinding {
  @NonNull
  private final BaseTextView rootView;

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
  public static BottomSheetMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout parameters without attaching the
    // view. The view is added by hand only when attachToParent is true, and in both cases the
    // inflated view, not parent, is bound.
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

    // A root that is not a BaseTextView fails this cast with ClassCastException.
    BaseTextView menuOptionBottomSheet = (BaseTextView) rootView;

    return new BottomSheetMenuItemBinding((BaseTextView) rootView, menuOptionBottomSheet);
  }
}
