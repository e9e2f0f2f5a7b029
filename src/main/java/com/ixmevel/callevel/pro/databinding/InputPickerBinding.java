/*
 * Binds a picker layout made of an edit text and a spinner. inflate places the layout's children
 * straight into parent and binds parent as the root. bind looks up each id beneath the given root
 * in a fixed order and builds the binding only when both views are found.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseEditText;

public final class InputPickerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BaseEditText editText;

  @NonNull
  public final AppCompatSpinner spinner;

  private InputPickerBinding(@NonNull View rootView, @NonNull BaseEditText editText,
      @NonNull AppCompatSpinner spinner) {
    this.rootView = rootView;
    this.editText = editText;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static InputPickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.input_picker, parent);
    return bind(parent);
  }

  @NonNull
  public static InputPickerBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id holding that view's id.
    int id;
    // The checks run editText first, then spinner, and the first one missing stops the search, so
    // a layout lacking both reports editText.
    missingId: {
      id = R.id.editText;
      BaseEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.spinner;
      AppCompatSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      return new InputPickerBinding(rootView, editText, spinner);
    }
    // The exception names the missing id's resource name rather than its number, and no binding is
    // returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
