/*
 * Binds the date_preference layout: a LinearLayout root holding one DatePicker exposed as
 * birthdayPicker. inflate builds the layout and passes the root to bind, which finds the picker
 * among the root's children. When the picker is missing, bind throws a NullPointerException naming
 * its id, so a returned binding always has it set.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.R;

public final class DatePreferenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DatePicker birthdayPicker;

  private DatePreferenceBinding(@NonNull LinearLayout rootView,
      @NonNull DatePicker birthdayPicker) {
    this.rootView = rootView;
    this.birthdayPicker = birthdayPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatePreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatePreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its LayoutParams; it is attached afterwards only when asked, and
    // then must be non-null.
    View root = inflater.inflate(R.layout.date_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePreferenceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      // Searched below the root only; a view with this id that is not a DatePicker throws
      // ClassCastException.
      id = R.id.birthdayPicker;
      DatePicker birthdayPicker = ViewBindings.findChildViewById(rootView, id);
      if (birthdayPicker == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException after the picker
      // is found.
      return new DatePreferenceBinding((LinearLayout) rootView, birthdayPicker);
    }
    // With only one required child, the message always names birthdayPicker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
