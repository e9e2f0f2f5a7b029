/*
 * Binds the virtual_race_countdown layout, a LinearLayout that contains a countdown area and a
 * header text view. The countdown area is wrapped by a nested GoalRaceCountdownBottomBinding; the
 * header is checked but not exposed. inflate builds the tree, and bind resolves the two children
 * in order, throwing with the ID of the first one missing.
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
import com.ixmevel.callevel.ui.BaseTextView;

public final class VirtualRaceCountdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding created from the countdownContainer view; callers reach the countdown's inner
   * views through it.
   */
  @NonNull
  public final GoalRaceCountdownBottomBinding countdownContainer;

  private VirtualRaceCountdownBinding(@NonNull LinearLayout rootView,
      @NonNull GoalRaceCountdownBottomBinding countdownContainer,
      @NonNull BaseTextView raceCountdownHeader) {
    this.rootView = rootView;
    this.countdownContainer = countdownContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and calling addView afterwards means a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.virtual_race_countdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceCountdownBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.countdownContainer;
      View countdownContainer = ViewBindings.findChildViewById(rootView, id);
      if (countdownContainer == null) {
        break missingId;
      }
      // This nested bind runs before race_countdown_header is looked up, so a fault inside the
      // countdown subtree is reported first, by that binding's own exception.
      GoalRaceCountdownBottomBinding binding_countdownContainer = GoalRaceCountdownBottomBinding.bind(countdownContainer);

      id = R.id.race_countdown_header;
      BaseTextView raceCountdownHeader = ViewBindings.findChildViewById(rootView, id);
      if (raceCountdownHeader == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; the header view is passed on
      // only so the constructor signature is satisfied.
      return new VirtualRaceCountdownBinding((LinearLayout) rootView, binding_countdownContainer,
          raceCountdownHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
