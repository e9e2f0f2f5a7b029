/*
 * Binds a layout whose views are inflated directly into a required parent, so that parent becomes
 * the root. inflate adds the children to the parent, then bind finds the edit text and the text
 * view inside it, throwing NullPointerException with the resource name of the first one missing.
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

public final class ActionableCellOneLineEdittextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BaseEditText editText;

  @NonNull
  public final BaseTextView text;

  private ActionableCellOneLineEdittextBinding(@NonNull View rootView,
      @NonNull BaseEditText editText, @NonNull BaseTextView text) {
    this.rootView = rootView;
    this.editText = editText;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionableCellOneLineEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly so a null parent fails with the message "parent" instead of deeper inside
    // the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This inflate call always attaches to parent. Its return value is not needed because bind
    // searches parent itself.
    inflater.inflate(R.layout.actionable_cell_one_line_edittext, parent);
    return bind(parent);
  }

  @NonNull
  public static ActionableCellOneLineEdittextBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up, so a break reports the view that was missing.
    int id;
    missingId: {
      id = R.id.editText;
      BaseEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.text;
      BaseTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is kept as a plain View with no cast, since any container can host these
      // children.
      return new ActionableCellOneLineEdittextBinding(rootView, editText, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
