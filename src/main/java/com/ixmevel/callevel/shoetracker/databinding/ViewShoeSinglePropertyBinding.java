/*
 * Binds the view_shoe_single_property layout to two text views, a name and a value, found under a
 * parent supplied by the caller. Unlike the other bindings, inflate adds the layout's content
 * straight into parent and then binds parent itself, so getRoot returns the view that was passed
 * in. There is no overload without a parent. bind also works on a parent that already contains
 * this content.
 */
package com.ixmevel.callevel.shoetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.shoetracker.R;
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
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent. The view it returns is not
    // used.
    inflater.inflate(R.layout.view_shoe_single_property, parent);
    // Binds parent rather than a new root, so txtName and txtValue are searched for among parent's
    // descendants.
    return bind(parent);
  }

  @NonNull
  public static ViewShoeSinglePropertyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each lookup, so a break leaves it on the missing child for the message
    // below.
    missingId: {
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

      // No cast: the root is kept as a plain View, so any view type that contains both text views
      // can be bound.
      return new ViewShoeSinglePropertyBinding(rootView, txtName, txtValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
