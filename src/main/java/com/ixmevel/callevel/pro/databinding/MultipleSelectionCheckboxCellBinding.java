/*
 * Binds a checkbox cell layout: a checkbox plus title and subtitle text views. inflate puts the
 * layout's children directly under parent and binds parent itself, so parent must end up as the
 * view that holds those ids. bind works on any root that contains them. The binding exposes the
 * checkbox and the two labels as public final fields for callers to read or change.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class MultipleSelectionCheckboxCellBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final BaseTextView labelSubtitle;

  @NonNull
  public final BaseTextView labelTitle;

  private MultipleSelectionCheckboxCellBinding(@NonNull View rootView,
      @NonNull AppCompatCheckBox checkbox, @NonNull LinearLayout containerTitleSubtitle,
      @NonNull BaseTextView labelSubtitle, @NonNull BaseTextView labelTitle) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.labelSubtitle = labelSubtitle;
    this.labelTitle = labelTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleSelectionCheckboxCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is non-null, this call attaches the inflated content to parent; the returned
    // root is ignored, and parent is what gets searched next.
    inflater.inflate(R.layout.multiple_selection_checkbox_cell, parent);
    return bind(parent);
  }

  @NonNull
  public static MultipleSelectionCheckboxCellBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id holding that view's id.
    int id;
    // Four ids are checked in order: checkbox, containerTitleSubtitle, labelSubtitle, labelTitle.
    // id always holds the one being checked, so a break leaves it naming the first missing view.
    // For example, with only labelTitle absent, the first three lookups succeed and the message
    // names labelTitle.
    missingId: {
      id = R.id.checkbox;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.containerTitleSubtitle;
      LinearLayout containerTitleSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (containerTitleSubtitle == null) {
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

      return new MultipleSelectionCheckboxCellBinding(rootView, checkbox, containerTitleSubtitle,
          labelSubtitle, labelTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
