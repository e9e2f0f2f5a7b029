/*
 * Inflates a layout whose root is a ConstraintLayout and wraps only that root, with no child views
 * exposed. Both inflate overloads end in bind, which rejects a null view and casts it, so a root
 * of another type throws ClassCastException there.
 */
package com.ixmevel.callevel.loyalty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.loyalty.R;

public final class LoyaltyLongestDurationTripBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LoyaltyLongestDurationTripBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoyaltyLongestDurationTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoyaltyLongestDurationTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params while attaching
    // stays under attachToParent's control. With attachToParent true the parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.loyalty_longest_duration_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoyaltyLongestDurationTripBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LoyaltyLongestDurationTripBinding((ConstraintLayout) rootView);
  }
}
