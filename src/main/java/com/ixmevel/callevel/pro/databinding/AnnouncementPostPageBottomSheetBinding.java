/*
 * Binds a bottom-sheet layout whose LinearLayout root holds a text view and an inner layout. The
 * inflate overloads create the view tree and pass its root to bind, which finds both children by
 * id or throws, naming the missing one.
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

public final class AnnouncementPostPageBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView item;

  @NonNull
  public final LinearLayout itemLayout;

  private AnnouncementPostPageBottomSheetBinding(@NonNull LinearLayout rootView,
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
  public static AnnouncementPostPageBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached sheet: with a null parent, no parent layout params are applied and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnnouncementPostPageBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the inflated root rather than parent, which bind needs.
    // Attaching is done by hand below, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.announcement_post_page_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnnouncementPostPageBottomSheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // item is checked before item_layout, so if both are absent the message names item, and
    // item_layout is never searched.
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

      // The cast throws ClassCastException when the root is not a LinearLayout. On success, both
      // children found above are non-null.
      return new AnnouncementPostPageBottomSheetBinding((LinearLayout) rootView, item, itemLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
