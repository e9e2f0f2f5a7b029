/*
 * Binds the two-column item layout, whose root is a RelativeLayout, to typed fields for a
 * title/subtitle container, a description, an icon and a title. Both inflate overloads create the
 * layout as a separate root and then pass that root to bind. bind looks up the four children in
 * order and throws on the first one that is absent.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.R;

public final class TwoColumnItemLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final LinearLayout containerTitleSubtitle;

  public final BaseTextView description;

  public final AppCompatImageView icon;

  public final BaseTextView title;

  private TwoColumnItemLayoutBinding(RelativeLayout rootView,
      LinearLayout containerTitleSubtitle, BaseTextView description,
      AppCompatImageView icon, BaseTextView title) {
    this.rootView = rootView;
    this.containerTitleSubtitle = containerTitleSubtitle;
    this.description = description;
    this.icon = icon;
    this.title = title;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the returned root has no parent and gets no layout params
   * from one.
   */
  public static TwoColumnItemLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TwoColumnItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false still lets the inflater use parent to build the root's
    // layout params. Attaching is done by hand below, so the new root, not parent, is what gets
    // bound.
    View root = inflater.inflate(R.layout.two_column_item_layout, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TwoColumnItemLayoutBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.containerTitleSubtitle;
      LinearLayout containerTitleSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (containerTitleSubtitle == null) {
        break missingId;
      }

      id = R.id.description;
      BaseTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      BaseTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the bound view to be a RelativeLayout. Any other root type throws
      // ClassCastException here, even after all four children were found.
      return new TwoColumnItemLayoutBinding((RelativeLayout) rootView, containerTitleSubtitle,
          description, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
