/*
 * Wraps a LinearLayout root whose only looked-up child is an action cell, found by id. Unlike the
 * other bindings it has no inflate method, so callers must supply an existing view to bind.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;

public final class ProfileActivitiesCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activitiesCellContainer;

  @NonNull
  public final ActionCell activitiesDisplayCell;

  private ProfileActivitiesCellBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activitiesCellContainer,
      @NonNull ActionCell activitiesDisplayCell) {
    this.rootView = rootView;
    this.activitiesCellContainer = activitiesCellContainer;
    this.activitiesDisplayCell = activitiesDisplayCell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileActivitiesCellBinding bind(@NonNull View rootView) {
    // The root itself serves as the container, so activitiesCellContainer and the private root
    // field reference the same view, and both casts fail if rootView is not a LinearLayout.
    LinearLayout activitiesCellContainer = (LinearLayout) rootView;

    int id = R.id.activities_display_cell;
    ActionCell activitiesDisplayCell = ViewBindings.findChildViewById(rootView, id);
    if (activitiesDisplayCell == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ProfileActivitiesCellBinding((LinearLayout) rootView, activitiesCellContainer,
        activitiesDisplayCell);
  }
}
