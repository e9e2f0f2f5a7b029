/*
 * Binds the bottom-sheet row layout to two typed fields: a LinearLayout root holding a TextView
 * and a nested LinearLayout. inflate creates the tree and hands it to bind, which requires both
 * children to be present.
 */
package com.ixmevel.callevel.runninggroups.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.runninggroups.R;

public final class RgMemberListBottomSheetBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView item;

  @NonNull
  public final LinearLayout itemLayout;

  /**
   * Private, so an instance exists only after bind has found both children.
   */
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
    // The parent, if given, only supplies layout params here. Attaching is done separately so that
    // bind gets the row root rather than the parent.
    View root = inflater.inflate(R.layout.rg_member_list_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RgMemberListBottomSheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If item is absent, the block exits with id set to R.id.item and item_layout is never looked
    // up, so only one missing view is reported per call.
    missingId: {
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

      return new RgMemberListBottomSheetBinding((LinearLayout) rootView, item, itemLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
