/*
 * Wraps the integer input dialog layout so callers get its root LinearLayout and the
 * editIntegerValue field without repeated lookups. Both inflate overloads end in bind, which looks
 * up the single required child and throws if it is absent. A binding instance therefore always
 * holds non-null views and never changes them after construction.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseEditText;

public final class IntegerInputDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseEditText editIntegerValue;

  private IntegerInputDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull BaseEditText editIntegerValue) {
    this.rootView = rootView;
    this.editIntegerValue = editIntegerValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntegerInputDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntegerInputDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it, and attaching is
    // left to the next step. A true attachToParent therefore needs a non-null parent, or addView
    // fails with a NullPointerException.
    View root = inflater.inflate(R.layout.integer_input_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntegerInputDialogLayoutBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.editIntegerValue;
      BaseEditText editIntegerValue = ViewBindings.findChildViewById(rootView, id);
      if (editIntegerValue == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type fails here
      // with a ClassCastException.
      return new IntegerInputDialogLayoutBinding((LinearLayout) rootView, editIntegerValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
