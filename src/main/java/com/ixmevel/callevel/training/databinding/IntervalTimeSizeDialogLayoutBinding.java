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
import com.ixmevel.callevel.ui.BaseEditText;

/** The type Interval time size dialog layout binding. */
public final class IntervalTimeSizeDialogLayoutBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  /**
   * Minutes and seconds are separate edit fields. This binding only exposes them and reads no
   * values.
   */
  @NonNull public final BaseEditText editIntervalTimeMinutes;

  @NonNull public final BaseEditText editIntervalTimeSeconds;

  private IntervalTimeSizeDialogLayoutBinding(
      @NonNull LinearLayout rootView,
      @NonNull BaseEditText editIntervalTimeMinutes,
      @NonNull BaseEditText editIntervalTimeSeconds) {
    this.rootView = rootView;
    this.editIntervalTimeMinutes = editIntervalTimeMinutes;
    this.editIntervalTimeSeconds = editIntervalTimeSeconds;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate interval time size dialog layout binding.
   *
   * @param inflater the inflater
   * @return the interval time size dialog layout binding
   */
  @NonNull
  public static IntervalTimeSizeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate interval time size dialog layout binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   * @return the interval time size dialog layout binding
   */
  @NonNull
  public static IntervalTimeSizeDialogLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The view is added below on request, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.interval_time_size_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind interval time size dialog layout binding.
   *
   * @param rootView the root view
   * @return the interval time size dialog layout binding
   */
  @NonNull
  public static IntervalTimeSizeDialogLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the ID that was not found.
    int id;
    missingId:
    {
      id = R.id.editIntervalTimeMinutes;
      BaseEditText editIntervalTimeMinutes = ViewBindings.findChildViewById(rootView, id);
      if (editIntervalTimeMinutes == null) {
        break missingId;
      }

      id = R.id.editIntervalTimeSeconds;
      BaseEditText editIntervalTimeSeconds = ViewBindings.findChildViewById(rootView, id);
      if (editIntervalTimeSeconds == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new IntervalTimeSizeDialogLayoutBinding(
          (LinearLayout) rootView, editIntervalTimeMinutes, editIntervalTimeSeconds);
    }
    // The message names the first missing view by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
