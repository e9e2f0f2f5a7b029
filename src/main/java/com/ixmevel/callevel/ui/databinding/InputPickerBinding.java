/*
 * Binds the input_picker layout into a caller-supplied parent and exposes its BaseEditText and
 * AppCompatSpinner. inflate adds the layout to parent and binds parent itself, so getRoot returns
 * that container. bind requires both children, looking up editText first, and throws
 * NullPointerException naming whichever id is absent first.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.BaseEditText;
import com.ixmevel.callevel.ui.R;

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
    // Rejected before inflating, since the layout must be attached to parent and parent becomes
    // the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.input_picker, parent);
    // The attaching inflate returns parent itself, so binding parent searches the subtree that now
    // holds the edit text and spinner.
    return bind(parent);
  }

  @NonNull
  public static InputPickerBinding bind(@NonNull View rootView) {
    int id;
    // If editText is missing, id still holds R.id.editText and the spinner is never searched; the
    // message names that id.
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
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
