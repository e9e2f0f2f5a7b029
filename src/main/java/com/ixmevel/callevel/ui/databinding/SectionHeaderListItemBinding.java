/*
 * Binds the section_header_list_item layout, whose root is itself a HeaderCell, so bind needs no
 * child lookup. Both inflate overloads create the view and pass it to bind, and the resulting root
 * and headerCell fields name the same object.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.ui.HeaderCell;
import com.ixmevel.callevel.ui.R;

public final class SectionHeaderListItemBinding implements ViewBinding {
  @NonNull
  private final HeaderCell rootView;

  @NonNull
  public final HeaderCell headerCell;

  private SectionHeaderListItemBinding(@NonNull HeaderCell rootView,
      @NonNull HeaderCell headerCell) {
    this.rootView = rootView;
    this.headerCell = headerCell;
  }

  @Override
  @NonNull
  public HeaderCell getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionHeaderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionHeaderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it. Attaching is done
    // by hand below, so attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.section_header_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionHeaderListItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout root is the header cell itself, and a root of any other type fails here with
    // ClassCastException.
    HeaderCell headerCell = (HeaderCell) rootView;

    return new SectionHeaderListItemBinding((HeaderCell) rootView, headerCell);
  }
}
