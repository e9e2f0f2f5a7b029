/*
 * Binds the two-line edit text layout, an edit field and its label, by inflating the layout
 * straight into a caller-supplied parent and then treating that parent as the binding root. There
 * is no parentless inflate, so a parent is always required.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseEditText;
import com.ixmevel.callevel.ui.BaseTextView;

public final class TwoLineEditTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BaseEditText editText;

  @NonNull
  public final BaseTextView label;

  private TwoLineEditTextBinding(@NonNull View rootView, @NonNull BaseEditText editText,
      @NonNull BaseTextView label) {
    this.rootView = rootView;
    this.editText = editText;
    this.label = label;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoLineEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views into parent, so the lookups in bind run
    // against parent, and getRoot returns parent rather than a view of this layout.
    inflater.inflate(R.layout.two_line_edit_text, parent);
    return bind(parent);
  }

  @NonNull
  public static TwoLineEditTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.editText;
      BaseEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.label;
      BaseTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so any view holding both ids can be bound.
      return new TwoLineEditTextBinding(rootView, editText, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
