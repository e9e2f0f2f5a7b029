/*
 * Binds the single_selection_checkmark_cell layout, whose views are inflated straight into a
 * caller-supplied parent rather than under a root of their own. The binding's root is therefore
 * that parent. bind finds the check mark, the title-subtitle container, the start icon and the two
 * labels beneath it. Only an inflate form taking a non-null parent exists, and bind must be given
 * the parent that received the inflated views.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.R;

public final class SingleSelectionCheckmarkCellBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate or bind, not a view created from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView checkMark;

  @NonNull
  public final LinearLayout containerTitleSubtitle;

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
    this.containerTitleSubtitle = containerTitleSubtitle;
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
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent. Its return value is discarded,
    // since bind then searches parent itself.
    inflater.inflate(R.layout.single_selection_checkmark_cell, parent);
    return bind(parent);
  }

  @NonNull
  public static SingleSelectionCheckmarkCellBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the error.
    int id;
    // Ids are resolved in the order check_mark, containerTitleSubtitle, imvStartIcon,
    // labelSubtitle, labelTitle, and the first one missing is the one reported.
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

      // rootView is stored uncast because the parent it refers to can be any View type.
      return new SingleSelectionCheckmarkCellBinding(rootView, checkMark, containerTitleSubtitle,
          imvStartIcon, labelSubtitle, labelTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
