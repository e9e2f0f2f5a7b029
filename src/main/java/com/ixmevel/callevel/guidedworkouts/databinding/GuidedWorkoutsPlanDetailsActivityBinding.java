/*
 * Binds the plan details activity layout. Its root ConstraintLayout is exposed both through
 * getRoot and through the gwEnrolledActivityLayout field, next to a toolbar that is wrapped in its
 * own binding. Both inflate paths end in bind, which needs a toolbar child and throws a
 * NullPointerException naming it when it is absent.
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
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class GuidedWorkoutsPlanDetailsActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, since bind takes it from the root itself instead of
   * looking it up.
   */
  @NonNull
  public final ConstraintLayout gwEnrolledActivityLayout;

  @NonNull
  public final ToolbarLayoutBinding gwEnrolledToolbar;

  private GuidedWorkoutsPlanDetailsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout gwEnrolledActivityLayout,
      @NonNull ToolbarLayoutBinding gwEnrolledToolbar) {
    this.rootView = rootView;
    this.gwEnrolledActivityLayout = gwEnrolledActivityLayout;
    this.gwEnrolledToolbar = gwEnrolledToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsPlanDetailsActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsPlanDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout's own root. A true attachToParent then
    // adds the root to parent, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.guided_workouts_plan_details_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsPlanDetailsActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still set.
    int id;
    missingId: {
      // The root needs no lookup, so nothing can break out before id is first assigned below. A
      // root of another type fails this cast with a ClassCastException.
      ConstraintLayout gwEnrolledActivityLayout = (ConstraintLayout) rootView;

      id = R.id.gw_enrolled_toolbar;
      View gwEnrolledToolbar = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledToolbar == null) {
        break missingId;
      }
      // The field stores the toolbar's binding, not the raw view, so its inner views are reached
      // through ToolbarLayoutBinding.
      ToolbarLayoutBinding binding_gwEnrolledToolbar = ToolbarLayoutBinding.bind(gwEnrolledToolbar);

      return new GuidedWorkoutsPlanDetailsActivityBinding((ConstraintLayout) rootView,
          gwEnrolledActivityLayout, binding_gwEnrolledToolbar);
    }
    // Only the toolbar lookup can break out of the block, so a failure here always names
    // gw_enrolled_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
