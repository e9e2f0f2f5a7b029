/*
 * Wraps text_view_with_radio_button_item, a row whose root ConstraintLayout holds a name text view
 * and a radio button. Both inflate overloads build the view tree and pass its root to bind. bind
 * casts the root, finds the two children by id and stores them with the root in a new instance. If
 * a child is missing, bind throws a NullPointerException that names its id.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.R;

public final class TextViewWithRadioButtonItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout itemContent;

  @NonNull
  public final BaseTextView itemName;

  @NonNull
  public final RadioButton itemSelectedButton;

  private TextViewWithRadioButtonItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemContent, @NonNull BaseTextView itemName,
      @NonNull RadioButton itemSelectedButton) {
    this.rootView = rootView;
    this.itemContent = itemContent;
    this.itemName = itemName;
    this.itemSelectedButton = itemSelectedButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextViewWithRadioButtonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextViewWithRadioButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater give the root layout params
    // suited to that parent without adding it; the attaching happens below, so attachToParent
    // should only be true with a non-null parent.
    View root = inflater.inflate(R.layout.text_view_with_radio_button_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextViewWithRadioButtonItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // itemContent is the root itself cast to ConstraintLayout, so it and getRoot return the same
      // view; a root of another type throws ClassCastException here, before any child lookup.
      ConstraintLayout itemContent = (ConstraintLayout) rootView;

      id = R.id.item_name;
      BaseTextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_selected_button;
      RadioButton itemSelectedButton = ViewBindings.findChildViewById(rootView, id);
      if (itemSelectedButton == null) {
        break missingId;
      }

      return new TextViewWithRadioButtonItemBinding((ConstraintLayout) rootView, itemContent,
          itemName, itemSelectedButton);
    }
    // id holds whichever lookup broke out, item_name before item_selected_button, and
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
