/*
 * Binds the feed_ecom_cell_header layout, whose ConstraintLayout root carries a title container, a
 * relative container, an option icon, a start icon, and subtitle and title text views. It is used
 * on its own through inflate and also as a nested binding: other bindings in this package find a
 * view with id ecom_header and pass it to bind here. bind checks the six children one at a time
 * and throws on the first absent id, so callers get either a complete binding or an exception.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class FeedEcomCellHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout containerTitleSubtitle;

  @NonNull
  public final RelativeLayout ecomHeaderContainer;

  @NonNull
  public final AppCompatImageView ecomOptionIcon;

  @NonNull
  public final AppCompatImageView imvStartIcon;

  @NonNull
  public final BaseTextView labelSubtitle;

  @NonNull
  public final BaseTextView labelTitle;

  private FeedEcomCellHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout containerTitleSubtitle,
      @NonNull RelativeLayout ecomHeaderContainer, @NonNull AppCompatImageView ecomOptionIcon,
      @NonNull AppCompatImageView imvStartIcon, @NonNull BaseTextView labelSubtitle,
      @NonNull BaseTextView labelTitle) {
    this.rootView = rootView;
    this.containerTitleSubtitle = containerTitleSubtitle;
    this.ecomHeaderContainer = ecomHeaderContainer;
    this.ecomOptionIcon = ecomOptionIcon;
    this.imvStartIcon = imvStartIcon;
    this.labelSubtitle = labelSubtitle;
    this.labelTitle = labelTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedEcomCellHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes a null parent and false, so the returned root is detached and has no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedEcomCellHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater. When attachToParent is true, addView below does it,
    // so parent must not be null in that case.
    View root = inflater.inflate(R.layout.feed_ecom_cell_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedEcomCellHeaderBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // The check order is title container, header container, option icon, start icon, subtitle,
      // title. For example, if both icons are absent, the message names ecom_option_icon.
      id = R.id.containerTitleSubtitle;
      LinearLayout containerTitleSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (containerTitleSubtitle == null) {
        break missingId;
      }

      id = R.id.ecom_header_container;
      RelativeLayout ecomHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (ecomHeaderContainer == null) {
        break missingId;
      }

      id = R.id.ecom_option_icon;
      AppCompatImageView ecomOptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ecomOptionIcon == null) {
        break missingId;
      }

      id = R.id.imvStartIcon;
      AppCompatImageView imvStartIcon = ViewBindings.findChildViewById(rootView, id);
      if (imvStartIcon == null) {
        break missingId;
      }

      id = R.id.labelSubtitle;
      BaseTextView labelSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (labelSubtitle == null) {
        break missingId;
      }

      id = R.id.labelTitle;
      BaseTextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      // The cast comes after all six lookups, so a root of the wrong type raises
      // ClassCastException only when every child id was found.
      return new FeedEcomCellHeaderBinding((ConstraintLayout) rootView, containerTitleSubtitle,
          ecomHeaderContainer, ecomOptionIcon, imvStartIcon, labelSubtitle, labelTitle);
    }
    // Resolving the id to a name needs rootView's Resources, so the message is built only on this
    // failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
