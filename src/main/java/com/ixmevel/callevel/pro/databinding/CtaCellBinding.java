/*
 * Binds a call-to-action cell with a close button, an icon and two lines of text. As in
 * CommentCellBinding, inflate puts the layout straight into the given parent and then binds the
 * parent, so the parent becomes the root. bind looks up the four children in a fixed order and
 * throws a NullPointerException naming the first one it cannot find.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;


public final class CtaCellBinding implements ViewBinding {
  /**
   * Holds whatever view bind was called with; after inflate, that is the parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final BaseTextView firstLineText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final BaseTextView secondLineText;

  private CtaCellBinding(@NonNull View rootView, @NonNull AppCompatImageButton closeButton,
      @NonNull BaseTextView firstLineText, @NonNull ImageView icon,
      @NonNull BaseTextView secondLineText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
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
  public static CtaCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent cannot be null, because the layout content is attached to it and it is then
    // searched for the children.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload attaches to parent and returns parent, so the next line binds parent directly.
    inflater.inflate(R.layout.cta_cell, parent);
    return bind(parent);
  }

  @NonNull
  public static CtaCellBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run closeButton, firstLineText, icon, secondLineText; a break on any null skips the
    // return and reports the ID stored last.
    missingId: {
      id = R.id.closeButton;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.firstLineText;
      BaseTextView firstLineText = ViewBindings.findChildViewById(rootView, R.id.firstLineText);
      if (firstLineText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
      if (icon == null) {
        break missingId;
      }

      id = R.id.secondLineText;
      BaseTextView secondLineText = ViewBindings.findChildViewById(rootView, R.id.secondLineText);
      if (secondLineText == null) {
        break missingId;
      }

      // No cast is needed here, because the root is kept as a plain View.
      return new CtaCellBinding(rootView, closeButton, firstLineText, icon, secondLineText);
    }
    // Resolves the failed ID to its full resource name, for example one ending in id/icon when the
    // icon was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
