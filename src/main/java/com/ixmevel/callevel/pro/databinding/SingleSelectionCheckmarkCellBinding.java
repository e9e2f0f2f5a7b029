/*
 * Binds a single-selection cell layout: a check mark image, a start icon, and title and subtitle
 * labels. inflate attaches the layout's children to parent and binds parent as the root. bind
 * searches any given root for the required ids in order and either returns a complete binding or
 * throws. The checkMark field is found under the layout id check_mark, not checkMark.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class SingleSelectionCheckmarkCellBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView checkMark;

  @NonNull
  public final AppCompatImageView imvStartIcon;

  @NonNull
  public final BaseTextView labelSubtitle;

  @NonNull
  public final BaseTextView labelTitle;

  private SingleSelectionCheckmarkCellBinding(@NonNull View rootView,
      @NonNull AppCompatImageView checkMark, @NonNull LinearLayout containerTitleSubtitle,
      @NonNull AppCompatImageView imvStartIcon, @NonNull BaseTextView labelSubtitle,
      @NonNull BaseTextView labelTitle) {
    this.rootView = rootView;
    this.checkMark = checkMark;
    this.imvStartIcon = imvStartIcon;
    this.labelSubtitle = labelSubtitle;
    this.labelTitle = labelTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleSelectionCheckmarkCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before inflating, with the parameter's name as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.single_selection_checkmark_cell, parent);
    return bind(parent);
  }

  @NonNull
  public static SingleSelectionCheckmarkCellBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id holding that view's id.
    int id;
    // The five checks run check_mark, containerTitleSubtitle, imvStartIcon, labelSubtitle, then
    // labelTitle, and the first that fails ends the block with id still set to it. For example, if
    // imvStartIcon and labelTitle were both absent, the first two lookups succeed, the third
    // breaks, and only imvStartIcon is reported.
    missingId: {
      id = R.id.check_mark;
      AppCompatImageView checkMark = ViewBindings.findChildViewById(rootView, id);
      if (checkMark == null) {
        break missingId;
      }

      id = R.id.containerTitleSubtitle;
      LinearLayout containerTitleSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (containerTitleSubtitle == null) {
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

      // This line is reached only when all five lookups found a view.
      return new SingleSelectionCheckmarkCellBinding(rootView, checkMark, containerTitleSubtitle,
          imvStartIcon, labelSubtitle, labelTitle);
    }
    // The message carries the id's resource name, not its integer value, so the missing view can
    // be identified from the text alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
