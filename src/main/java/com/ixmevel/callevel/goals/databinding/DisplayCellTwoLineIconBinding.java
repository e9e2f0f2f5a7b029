/*
 * Binds the two-line icon cell, which has two text views and an image view. Unlike a layout with
 * its own root, this one is inflated straight into a required parent, and that parent becomes the
 * binding's root.
 */
package com.ixmevel.callevel.goals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.goals.R;
import com.ixmevel.callevel.ui.BaseTextView;

/**
 * A view binding, which allows you to more easily write code that interacts with views.
 */
public final class DisplayCellTwoLineIconBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BaseTextView firstLineText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final BaseTextView secondLineText;

  private DisplayCellTwoLineIconBinding(@NonNull View rootView,
      @NonNull BaseTextView firstLineText, @NonNull ImageView icon,
      @NonNull BaseTextView secondLineText) {
    this.rootView = rootView;
    this.firstLineText = firstLineText;
    this.icon = icon;
    this.secondLineText = secondLineText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DisplayCellTwoLineIconBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required here because the inflated views are attached to it and it is then
    // passed to bind as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a parent and no attach flag, inflate attaches the inflated views to parent, so bind
    // searches parent for the children.
    inflater.inflate(R.layout.display_cell_two_line_icon, parent);
    return bind(parent);
  }

  @NonNull
  public static DisplayCellTwoLineIconBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order first line, icon, second line; the first one found missing stops
      // the block and is the one reported.
      id = R.id.firstLineText;
      BaseTextView firstLineText = ViewBindings.findChildViewById(rootView, id);
      if (firstLineText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.secondLineText;
      BaseTextView secondLineText = ViewBindings.findChildViewById(rootView, id);
      if (secondLineText == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so any view that holds the three children
      // can be bound.
      return new DisplayCellTwoLineIconBinding(rootView, firstLineText, icon, secondLineText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
