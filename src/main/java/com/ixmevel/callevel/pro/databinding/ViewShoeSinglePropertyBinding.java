/*
 * Binds a name and value text pair whose views are added straight into a caller's parent. inflate
 * places the layout's views in parent and then binds parent itself, so getRoot returns that parent
 * rather than a separate root view.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class ViewShoeSinglePropertyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BaseTextView txtName;

  @NonNull
  public final BaseTextView txtValue;

  private ViewShoeSinglePropertyBinding(@NonNull View rootView, @NonNull BaseTextView txtName,
      @NonNull BaseTextView txtValue) {
    this.rootView = rootView;
    this.txtName = txtName;
    this.txtValue = txtValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShoeSinglePropertyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The NonNull annotation is not checked at run time, so this explicit check fails with the
    // message "parent" before anything is inflated into a null parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing parent as the root attaches the inflated views to it, which is why bind is then
    // called on parent rather than on the return value.
    inflater.inflate(R.layout.view_shoe_single_property, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewShoeSinglePropertyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Both texts are required, and txtName is checked first, so when both are missing the error
      // names txtName.
      id = R.id.txtName;
      BaseTextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtValue;
      BaseTextView txtValue = ViewBindings.findChildViewById(rootView, id);
      if (txtValue == null) {
        break missingId;
      }

      return new ViewShoeSinglePropertyBinding(rootView, txtName, txtValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
