/*
 * Gives typed access to the two required child views of the rg_member_list_bottom_sheet layout.
 * inflate creates the layout, and bind searches the root for both children, throwing on the first
 * one that is absent.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

public final class RgMemberListBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView item;

  @NonNull
  public final LinearLayout itemLayout;

  private RgMemberListBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView item,
      @NonNull LinearLayout itemLayout) {
    this.rootView = rootView;
    this.item = item;
    this.itemLayout = itemLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RgMemberListBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RgMemberListBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only shapes the root's layout params. Attachment happens
    // below, and only when requested.
    View root = inflater.inflate(R.layout.rg_member_list_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RgMemberListBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The item view is checked first, so if both children are missing, the error names item
      // rather than item_layout.
      id = R.id.item;
      TextView item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      id = R.id.item_layout;
      LinearLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException even after
      // both lookups have succeeded.
      return new RgMemberListBottomSheetBinding((LinearLayout) rootView, item, itemLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
