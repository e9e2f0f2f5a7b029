/*
 * Binds the announcement_comment_page_bottom_sheet layout, a LinearLayout root holding a TextView
 * item and a nested LinearLayout item_layout. inflate creates the view and bind looks up both ids,
 * throwing a NullPointerException with the resource name when either is missing.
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

public final class AnnouncementCommentPageBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView item;

  @NonNull
  public final LinearLayout itemLayout;

  private AnnouncementCommentPageBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView item, @NonNull LinearLayout itemLayout) {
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
  public static AnnouncementCommentPageBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root carries no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnnouncementCommentPageBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the root, not the parent, comes back for bind; addView then
    // attaches it when requested.
    View root = inflater.inflate(R.layout.announcement_comment_page_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnnouncementCommentPageBottomSheetBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.item;
      TextView item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      id = R.id.item_layout;
      // Also a LinearLayout, but a descendant of rootView, since findChildViewById does not match
      // the root itself.
      LinearLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      return new AnnouncementCommentPageBottomSheetBinding((LinearLayout) rootView, item,
          itemLayout);
    }
    // With both ids absent, id still equals R.id.item, the first one tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
