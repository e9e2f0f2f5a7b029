/*
 * Binds the placeholder header layout: a LinearLayout root that must contain a PrimaryButton with
 * id setGoalButton. There is no inflate here, so the tree comes from elsewhere, as in
 * GoalsBinding.bind, which finds this header inside the goals layout.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class GoalsPlaceholderHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private GoalsPlaceholderHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull PrimaryButton setGoalButton) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoalsPlaceholderHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If setGoalButton is absent, control leaves the block with that id, and its resource name
    // goes into the NullPointerException message.
    missingId: {
      id = R.id.setGoalButton;
      PrimaryButton setGoalButton = ViewBindings.findChildViewById(rootView, id);
      if (setGoalButton == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only once the button is found, so a wrong root type
      // throws ClassCastException rather than the missing-view error.
      return new GoalsPlaceholderHeaderBinding((LinearLayout) rootView, setGoalButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
