/*
 * Binds the header_cell layout into a caller-supplied parent and exposes its start and end title
 * text views. inflate adds the inflated layout into the given parent and then binds that parent,
 * so the binding's root is the caller's container rather than a new view. bind throws
 * NullPointerException naming whichever of labelTitleEnd or labelTitleStart it fails to find
 * first, checking labelTitleEnd first.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.R;

public final class HeaderCellBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BaseTextView labelTitleEnd;

  @NonNull
  public final BaseTextView labelTitleStart;

  private HeaderCellBinding(@NonNull View rootView, @NonNull BaseTextView labelTitleEnd,
      @NonNull BaseTextView labelTitleStart) {
    this.rootView = rootView;
    this.labelTitleEnd = labelTitleEnd;
    this.labelTitleStart = labelTitleStart;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout is inflated into it and it becomes the binding
    // root, so a null parent is rejected before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the children land in parent, and bind then
    // searches parent's subtree for them.
    inflater.inflate(R.layout.header_cell, parent);
    return bind(parent);
  }

  @NonNull
  public static HeaderCellBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup, the break keeps id at the missing view's id for the message below.
    missingId: {
      id = R.id.labelTitleEnd;
      BaseTextView labelTitleEnd = ViewBindings.findChildViewById(rootView, id);
      if (labelTitleEnd == null) {
        break missingId;
      }

      id = R.id.labelTitleStart;
      BaseTextView labelTitleStart = ViewBindings.findChildViewById(rootView, id);
      if (labelTitleStart == null) {
        break missingId;
      }

      return new HeaderCellBinding(rootView, labelTitleEnd, labelTitleStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
