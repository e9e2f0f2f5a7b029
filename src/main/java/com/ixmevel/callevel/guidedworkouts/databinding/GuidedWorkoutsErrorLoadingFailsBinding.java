/*
 * Wraps the guided_workouts_error_loading_fails layout, whose ConstraintLayout root must contain
 * two text views, a description and a title. inflate builds the layout and calls bind. bind finds
 * both views by id, in that order, and throws naming the first one absent, so a returned instance
 * never has a null field.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class GuidedWorkoutsErrorLoadingFailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView gwErrorViewDescription;

  @NonNull
  public final BaseTextView gwErrorViewTitle;

  /**
   * Private, so instances exist only after both lookups in bind have succeeded.
   */
  private GuidedWorkoutsErrorLoadingFailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView gwErrorViewDescription, @NonNull BaseTextView gwErrorViewTitle) {
    this.rootView = rootView;
    this.gwErrorViewDescription = gwErrorViewDescription;
    this.gwErrorViewTitle = gwErrorViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsErrorLoadingFailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsErrorLoadingFailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets it build the root's layout params; addView
    // follows only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.guided_workouts_error_loading_fails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsErrorLoadingFailsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view leaves the block with its id.
    int id;
    missingId: {
      // The description is checked before the title, so when both are missing the error names
      // gw_error_view_description.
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

      // The cast follows both lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view error.
      return new GuidedWorkoutsErrorLoadingFailsBinding((ConstraintLayout) rootView,
          gwErrorViewDescription, gwErrorViewTitle);
    }
    // Reached only through a break; getResourceName renders id as package:type/name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
