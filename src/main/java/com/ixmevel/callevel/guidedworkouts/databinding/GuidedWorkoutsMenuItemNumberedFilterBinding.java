/*
 * Holds typed references to the views of a menu item layout that pairs an icon with a number shown
 * inside a frame, under a RelativeLayout root. Both inflate methods funnel into bind. bind looks
 * up each child of the root by id in a fixed order and either returns the holder or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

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

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class GuidedWorkoutsMenuItemNumberedFilterBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a RelativeLayout rather than a
   * plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView menuItemIcon;

  @NonNull
  public final FrameLayout menuItemNumberLayout;

  @NonNull
  public final BaseTextView textMenuItemNumber;

  private GuidedWorkoutsMenuItemNumberedFilterBinding(@NonNull RelativeLayout rootView,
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
  public static GuidedWorkoutsMenuItemNumberedFilterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsMenuItemNumberedFilterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the returned view is the layout root bind expects.
    // Attaching, if asked for, happens on the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.guided_workouts_menu_item_numbered_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsMenuItemNumberedFilterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still set.
    int id;
    missingId: {
      id = R.id.menu_item_icon;
      // findChildViewById searches the root's descendants but not the root itself, so a root
      // carrying this id would not match.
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

      // The cast requires the layout root to be a RelativeLayout; any other root type fails with a
      // ClassCastException.
      return new GuidedWorkoutsMenuItemNumberedFilterBinding((RelativeLayout) rootView, menuItemIcon,
          menuItemNumberLayout, textMenuItemNumber);
    }
    // Reached only through a break, when id holds the resource id of the absent view;
    // getResourceName turns that id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
