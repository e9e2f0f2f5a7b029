/*
 * Binds a layout holding a RecyclerView and a title text view. inflate adds the layout's views
 * into a required parent and binds that parent as the root. bind works on any view whose subtree
 * contains both ids, and a missing one raises an exception naming it.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.R;

public final class TwoColumnLayoutBinding implements ViewBinding {
  private final View rootView;

  public final RecyclerView itemRv;

  public final BaseTextView title;

  private TwoColumnLayoutBinding(View rootView, RecyclerView itemRv, BaseTextView title) {
    this.rootView = rootView;
    this.itemRv = itemRv;
    this.title = title;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static TwoColumnLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // parent is required because the inflated views live directly under it and it is the view that
    // gets bound.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.two_column_layout, parent);
    return bind(parent);
  }

  public static TwoColumnLayoutBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // item_rv is checked before title, so if both are missing the message names item_rv.
    missingId: {
      id = R.id.item_rv;
      RecyclerView itemRv = ViewBindings.findChildViewById(rootView, id);
      if (itemRv == null) {
        break missingId;
      }

      id = R.id.title;
      BaseTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new TwoColumnLayoutBinding(rootView, itemRv, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
