/*
 * Binds a header layout's two text views by looking them up under a root view. Both entry points
 * lead to one lookup routine. inflate adds the layout's children directly into parent and then
 * treats parent itself as the root. bind accepts any already inflated view that contains the two
 * ids.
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
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this call attaches to parent and returns it, so the children end up
    // under parent and are searched there.
    inflater.inflate(R.layout.header_cell, parent);
    return bind(parent);
  }

  @NonNull
  public static HeaderCellBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id holding that view's id.
    int id;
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
    // This line is reached only through a break, so id names the first view not found;
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
