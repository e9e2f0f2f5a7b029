/*
 * Holds the inflated interval_workout_bottom_sheet layout and its delete entry, deleteWorkoutBs, a
 * BaseTextView. inflate builds the views and passes them to bind, which finds that entry once and
 * throws if it is absent. Callers can then use the field directly, without lookups or null checks.
 */
package com.ixmevel.callevel.training.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class IntervalWorkoutBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseTextView deleteWorkoutBs;

  private IntervalWorkoutBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull BaseTextView deleteWorkoutBs) {
    this.rootView = rootView;
    this.deleteWorkoutBs = deleteWorkoutBs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntervalWorkoutBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntervalWorkoutBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. The view is attached afterwards, and only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.interval_workout_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntervalWorkoutBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with its ID still in id, and the error message turns that ID into
    // a resource name.
    missingId: {
      id = R.id.delete_workout_bs;
      BaseTextView deleteWorkoutBs = ViewBindings.findChildViewById(rootView, id);
      if (deleteWorkoutBs == null) {
        break missingId;
      }

      return new IntervalWorkoutBottomSheetBinding((LinearLayout) rootView, deleteWorkoutBs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
