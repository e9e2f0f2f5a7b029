/*
 * Binds the text_view_with_radio_button_item layout, a ConstraintLayout holding a name text view
 * and a radio button. inflate builds the layout and passes its root to bind. bind takes the root
 * itself as itemContent, then looks up item_name and item_selected_button in that order. Only when
 * both are found is the binding built; otherwise the first missing id is reported in a
 * NullPointerException.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class TextViewWithRadioButtonItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a separate child: bind sets it to the root view, so it is the same object getRoot returns.
   */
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
  public static TextViewWithRadioButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching so the root gets parent's layout params; with
    // attachToParent true, parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.text_view_with_radio_button_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextViewWithRadioButtonItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, reported below.
    int id;
    missingId: {
      // itemContent comes from casting the root, not from a lookup, so it cannot trigger the
      // missing-id path; a root of another type throws ClassCastException here first.
      ConstraintLayout itemContent = (ConstraintLayout) rootView;

      // The name is checked before the button, so if both are absent the error names item_name.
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
    // id still holds the lookup that failed, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
