/*
 * Binds the interval_time_size_dialog_layout, rooted in a LinearLayout, to two edit fields for
 * minutes and seconds. Either inflate overload ends in bind, which requires both fields and
 * reports the first missing id. This class does not read or check the entered text.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseEditText;

public final class IntervalTimeSizeDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the view only. Any text typed into it is read by the caller, with no parsing or range
   * check in this class.
   */
  @NonNull
  public final BaseEditText editIntervalTimeMinutes;

  @NonNull
  public final BaseEditText editIntervalTimeSeconds;

  private IntervalTimeSizeDialogLayoutBinding(@NonNull LinearLayout rootView,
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

  @NonNull
  public static IntervalTimeSizeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no layout parameters from a container and the addView branch
    // is never taken.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntervalTimeSizeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.interval_time_size_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntervalTimeSizeDialogLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Minutes is looked up before seconds. A null from either breaks to the throw with id still
    // holding that field's id, for example R.id.editIntervalTimeSeconds if only the seconds field
    // is absent.
    missingId: {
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

      return new IntervalTimeSizeDialogLayoutBinding((LinearLayout) rootView,
          editIntervalTimeMinutes, editIntervalTimeSeconds);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
