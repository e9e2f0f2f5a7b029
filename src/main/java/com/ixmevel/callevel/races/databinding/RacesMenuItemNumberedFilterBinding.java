/*
 * Holds typed references to a menu item layout: an icon, and a number shown in a text view next to
 * a FrameLayout, all under a RelativeLayout root. bind looks up the three children in order and
 * returns a holder with all of them, or throws a NullPointerException naming the first missing
 * one. Both inflate overloads build the view and pass it to bind.
 */
package com.ixmevel.callevel.races.databinding;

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

import com.ixmevel.callevel.races.R;
import com.ixmevel.callevel.ui.BaseTextView;

/**
 * Keeps direct references to the three children, so callers avoid repeated view lookups.
 */
public final class RacesMenuItemNumberedFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView menuItemIcon;

  @NonNull
  public final FrameLayout menuItemNumberLayout;

  @NonNull
  public final BaseTextView textMenuItemNumber;

  private RacesMenuItemNumberedFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView menuItemIcon, @NonNull FrameLayout menuItemNumberLayout,
      @NonNull BaseTextView textMenuItemNumber) {
    this.rootView = rootView;
    this.menuItemIcon = menuItemIcon;
    this.menuItemNumberLayout = menuItemNumberLayout;
    this.textMenuItemNumber = textMenuItemNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RacesMenuItemNumberedFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RacesMenuItemNumberedFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned root is the item itself. With attachToParent
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.races_menu_item_numbered_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RacesMenuItemNumberedFilterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // text_menu_item_number is searched across the whole tree under the root, so it is found
    // whether or not it sits inside menu_item_number_layout.
    missingId: {
      id = R.id.menu_item_icon;
      ImageView menuItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuItemIcon == null) {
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

      // The cast needs the layout root to be a RelativeLayout; any other type throws
      // ClassCastException.
      return new RacesMenuItemNumberedFilterBinding((RelativeLayout) rootView, menuItemIcon,
          menuItemNumberLayout, textMenuItemNumber);
    }
    // id names the first child whose lookup returned null. For example, with the icon missing, it
    // is R.id.menu_item_icon even if the others are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
