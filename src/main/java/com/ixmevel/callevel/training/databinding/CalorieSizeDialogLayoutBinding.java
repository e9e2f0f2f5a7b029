/*
 * Binds the calorie dialog layout, whose LinearLayout root holds one BaseEditText for the calorie
 * value. inflate creates the view tree, and bind checks that editCalorieValue exists before
 * building the binding. If that view is absent, bind throws a NullPointerException naming the ID's
 * resource.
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
import com.ixmevel.callevel.ui.BaseEditText;

public final class CalorieSizeDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseEditText editCalorieValue;

  private CalorieSizeDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull BaseEditText editCalorieValue) {
    this.rootView = rootView;
    this.editCalorieValue = editCalorieValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalorieSizeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalorieSizeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below, so parent only supplies layout params here. parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.calorie_size_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalorieSizeDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id set to the ID that was not found, and the code after the block uses it for
    // the message.
    missingId: {
      id = R.id.editCalorieValue;
      BaseEditText editCalorieValue = ViewBindings.findChildViewById(rootView, id);
      if (editCalorieValue == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout.
      return new CalorieSizeDialogLayoutBinding((LinearLayout) rootView, editCalorieValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
