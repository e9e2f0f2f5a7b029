/*
 * Binds the views of the me_menu_item_notification_with_badge layout to typed fields: an icon, a
 * frame and a text view under a RelativeLayout root. Both inflate overloads build the view tree
 * and pass it to bind. bind looks up each child by id and creates the holder through the private
 * constructor, so every instance has all three views set. If a child is missing, binding stops
 * with a NullPointerException that names the resource.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class MeMenuItemNotificationWithBadgeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView menuItemNotificationIcon;

  @NonNull
  public final FrameLayout menuItemNumberLayout;

  @NonNull
  public final BaseTextView textMenuItemNumber;

  private MeMenuItemNotificationWithBadgeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView menuItemNotificationIcon, @NonNull FrameLayout menuItemNumberLayout,
      @NonNull BaseTextView textMenuItemNumber) {
    this.rootView = rootView;
    this.menuItemNotificationIcon = menuItemNotificationIcon;
    this.menuItemNumberLayout = menuItemNumberLayout;
    this.textMenuItemNumber = textMenuItemNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeMenuItemNotificationWithBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeMenuItemNotificationWithBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false, so the inflater returns the layout's
    // own root and not the parent. Attaching is done by hand just below.
    View root = inflater.inflate(R.layout.me_menu_item_notification_with_badge, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeMenuItemNotificationWithBadgeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.menu_item_notification_icon;
      ImageView menuItemNotificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuItemNotificationIcon == null) {
        break missingId;
      }

      id = R.id.menu_item_number_layout;
      FrameLayout menuItemNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuItemNumberLayout == null) {
        break missingId;
      }

      id = R.id.text_menu_item_number;
      BaseTextView textMenuItemNumber = ViewBindings.findChildViewById(rootView, id);
      if (textMenuItemNumber == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout. A root of any other type throws
      // ClassCastException.
      return new MeMenuItemNotificationWithBadgeBinding((RelativeLayout) rootView,
          menuItemNotificationIcon, menuItemNumberLayout, textMenuItemNumber);
    }
    // id still holds the lookup that failed. getResourceName turns that number into a readable
    // name of the form package:id/entry for the message, such as one ending in
    // id/menu_item_number_layout when only the frame is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
