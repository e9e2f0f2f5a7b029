/*
 * Binds the target_pace_workout layout, whose root is a LinearLayout, to typed fields for its
 * disable button and its target pace cell. The one-argument inflate delegates with no parent and
 * no attaching. The three-argument form inflates detached, adds the root to parent only on
 * request, and passes it to bind. bind checks both children in order and throws with the resource
 * name of the first one that is absent.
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
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class TargetPaceWorkoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SecondaryButton disableButton;

  @NonNull
  public final ActionCell targetPaceCell;

  private TargetPaceWorkoutBinding(@NonNull LinearLayout rootView,
      @NonNull SecondaryButton disableButton, @NonNull ActionCell targetPaceCell) {
    this.rootView = rootView;
    this.disableButton = disableButton;
    this.targetPaceCell = targetPaceCell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TargetPaceWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    // attachToParent is false here, so addView is never reached while parent is null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TargetPaceWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.target_pace_workout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TargetPaceWorkoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The disable button is checked first, so if both views are absent the message names
      // disableButton.
      id = R.id.disableButton;
      SecondaryButton disableButton = ViewBindings.findChildViewById(rootView, id);
      if (disableButton == null) {
        break missingId;
      }

      id = R.id.targetPaceCell;
      ActionCell targetPaceCell = ViewBindings.findChildViewById(rootView, id);
      if (targetPaceCell == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a LinearLayout.
      return new TargetPaceWorkoutBinding((LinearLayout) rootView, disableButton, targetPaceCell);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
