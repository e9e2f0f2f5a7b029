/*
 * Binds the personal_record_header_cell layout, whose root is itself a HeaderCell with no child
 * views exposed. inflate always ends in bind, which only checks for null and casts the root.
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

public final class PersonalRecordHeaderCellBinding implements ViewBinding {
  @NonNull
  private final HeaderCell rootView;

  private PersonalRecordHeaderCellBinding(@NonNull HeaderCell rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public HeaderCell getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalRecordHeaderCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalRecordHeaderCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the HeaderCell itself is returned; attaching is then done by hand, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.personal_record_header_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalRecordHeaderCellBinding bind(@NonNull View rootView) {
    // There are no children to look up, so the only failure reported by name is a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails with ClassCastException, since the cast is the whole of the
    // binding.
    return new PersonalRecordHeaderCellBinding((HeaderCell) rootView);
  }
}
