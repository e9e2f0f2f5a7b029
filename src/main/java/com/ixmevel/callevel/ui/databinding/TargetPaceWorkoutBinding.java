/*
 * Binds the target_pace_workout layout, a LinearLayout holding an ActionCell and a SecondaryButton
 * exposed as targetPaceCell and disableButton. inflate builds the tree and delegates to bind. bind
 * looks up disableButton before targetPaceCell and throws, naming whichever id it finds missing
 * first.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.R;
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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TargetPaceWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here, and with attachToParent true it must be non-null
    // for the addView below.
    View root = inflater.inflate(R.layout.target_pace_workout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TargetPaceWorkoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the error.
    int id;
    // If disableButton is absent, the message names disableButton even when targetPaceCell is
    // missing too, since the second lookup never runs.
    missingId: {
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

      // The cast needs the layout's root to be a LinearLayout. Any other type throws
      // ClassCastException after both children were found.
      return new TargetPaceWorkoutBinding((LinearLayout) rootView, disableButton, targetPaceCell);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
