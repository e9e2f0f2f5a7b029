/*
 * Checks that a ConstraintLayout contains a title and a description text view, then wraps it,
 * exposing nothing but the root. GuidedWorkoutsEnrolledViewBinding calls bind on its included
 * error view, so a missing id here aborts that outer bind as well.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class GuidedWorkoutsErrorLoadingFailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both text views are discarded, so the instance serves to validate the layout and hand back its
   * root.
   */
  private GuidedWorkoutsErrorLoadingFailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView gwErrorViewDescription, @NonNull BaseTextView gwErrorViewTitle) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The description is checked before the title, so when both are missing the message names
   * gw_error_view_description.
   */
  @NonNull
  public static GuidedWorkoutsErrorLoadingFailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.gw_error_view_description;
      BaseTextView gwErrorViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (gwErrorViewDescription == null) {
        break missingId;
      }

      id = R.id.gw_error_view_title;
      BaseTextView gwErrorViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (gwErrorViewTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the included view's root is not a ConstraintLayout.
      return new GuidedWorkoutsErrorLoadingFailsBinding((ConstraintLayout) rootView,
          gwErrorViewDescription, gwErrorViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
