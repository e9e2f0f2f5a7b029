/*
 * Inflates the bottom sheet options picker layout and exposes its two NumberPickers and its Button
 * as typed fields. inflate hands the new root to bind, which finds the three views in one loop
 * over an id array and stops at the first id it cannot find.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.R;

/**
 * View binding for fragment_bottom_sheet_options_picker (settings/notifications/BottomSheetMenuOptionsPickerFragment):
 * the day and time pickers and the done button.
 */
public final class FragmentBottomSheetOptionsPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final NumberPicker dayOptionPicker;
  @NonNull
  public final NumberPicker timeOptionPicker;
  @NonNull
  public final Button doneBt;

  private FragmentBottomSheetOptionsPickerBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker dayOptionPicker, @NonNull NumberPicker timeOptionPicker, @NonNull Button doneBt) {
    this.rootView = rootView;
    this.dayOptionPicker = dayOptionPicker;
    this.timeOptionPicker = timeOptionPicker;
    this.doneBt = doneBt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetOptionsPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so parent supplies its layout params; with attachToParent
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_options_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetOptionsPickerBinding bind(@NonNull View rootView) {
    // The index order here fixes the casts below: views[0] becomes dayOptionPicker, views[1]
    // timeOptionPicker and views[2] doneBt, so adding or reordering an id means changing both
    // places together.
    int[] ids = {R.id.day_option_picker, R.id.time_option_picker, R.id.done_bt};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      // If time_option_picker is absent, day_option_picker has already been found, the loop stops
      // at index 1 and the message names the time picker's resource.
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // Each cast fails with a ClassCastException if the layout puts a different view type at that
    // id.
    return new FragmentBottomSheetOptionsPickerBinding((LinearLayout) rootView, (NumberPicker) views[0],
        (NumberPicker) views[1], (Button) views[2]);
  }
}
