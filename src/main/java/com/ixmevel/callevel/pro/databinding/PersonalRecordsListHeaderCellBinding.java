/*
 * Binds a header cell layout whose root view is itself a TextView, so there are no children to
 * look up and the binding keeps only that root.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;

public final class PersonalRecordsListHeaderCellBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private PersonalRecordsListHeaderCellBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalRecordsListHeaderCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalRecordsListHeaderCellBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; parent only supplies layout params, and attaching with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.personal_records_list_header_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalRecordsListHeaderCellBinding bind(@NonNull View rootView) {
    // The explicit check rejects null even though the parameter is marked non-null. A root that is
    // not a TextView fails on the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PersonalRecordsListHeaderCellBinding((TextView) rootView);
  }
}
