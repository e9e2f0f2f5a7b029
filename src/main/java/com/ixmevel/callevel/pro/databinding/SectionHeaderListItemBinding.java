/*
 * Wraps the section_header_list_item layout, whose top view is itself a HeaderCell, so no child
 * lookup is needed. inflate builds the layout and passes its root to bind, which casts it;
 * listHeader and getRoot end up as the same object.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.HeaderCell;

public final class SectionHeaderListItemBinding implements ViewBinding {
  @NonNull
  private final HeaderCell rootView;

  @NonNull
  public final HeaderCell listHeader;

  private SectionHeaderListItemBinding(@NonNull HeaderCell rootView,
      @NonNull HeaderCell listHeader) {
    this.rootView = rootView;
    this.listHeader = listHeader;
  }

  @Override
  @NonNull
  public HeaderCell getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionHeaderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.section_header_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionHeaderListItemBinding bind(@NonNull View rootView) {
    // The explicit check gives a NullPointerException naming rootView rather than a failure
    // further on.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the header itself; a view that is not a HeaderCell throws ClassCastException
    // here.
    HeaderCell listHeader = (HeaderCell) rootView;

    return new SectionHeaderListItemBinding((HeaderCell) rootView, listHeader);
  }
}
